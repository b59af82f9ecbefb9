/*
 * Covers the coupon list opened by the "coupons" action. It tests opening a coupon's detail,
 * following its merchant or merchant list to the phone and map, details with no merchant list or
 * no data, the status tabs, and paging. The list has header views, the first holding the status
 * tabs, so rows() and tapRow() offset by the header count to number coupons from zero. Two tests
 * set the server's couponDetail answer with server.on before opening the list.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.MapViewController;
import com.evvinia.orchid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CouponTest extends AppTest {
	private CouponListController couponList(HomeController home) throws Exception {
		return byAction(home, "coupons");
	}

	/** The rows as shown: each coupon's name, then the load-more row if any. */
	private static List<String> rows(CouponListController screen) {
		ListView list = screen.findViewById(R.id.card_list);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Starting at getHeadersCount skips the tab header. Footer rows are still included, which
		// is how the load-more row appears last.
		for (int i = adapter.getHeadersCount(); i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView name = row.findViewById(R.id.card_list_lb_merchname);
			// A coupon row has the merchant-name view. A row without it is read as the load-more
			// row's notice text.
			rows.add((name != null ? name : (TextView) row.findViewById(R.id.recordcell_loadmore_tv_notice)).getText().toString());
		}
		return rows;
	}

	private static void tapRow(CouponListController screen, int row) {
		ListView list = screen.findViewById(R.id.card_list);
		// The position counts headers first, so row 0 is the first coupon. A null view and id 0
		// are all the list's click listener is given.
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
		idle();
	}

	@Test
	public void aCouponOpensToItsMerchant() throws Exception {
		CouponListController list = couponList(loggedIn());
		tapRow(list, 0);
		CouponDetailController detail = opened(list);
		assertEquals("咖啡买一送一", text(detail, R.id.coupon_promo_name));
		assertEquals("620100000001", text(detail, R.id.coupon_order_no));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.coupon_image_qrcode).getVisibility());
		// The loading URI is compared by prefix rather than equality.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) detail.findViewById(R.id.coupon_image_coupon))
				.startsWith("http://img.evvinia.example/coupon/p2.png"));
		// With a single merchant, this field shows the merchant's name and a tap opens its detail
		// directly. The next test shows the case of several merchants.
		assertEquals("清风咖啡", text(detail, R.id.coupon_merch_list));

		detail.findViewById(R.id.coupon_merch_list).performClick();
		idle();
		CouponMerchDetailController merch = opened(detail);
		assertEquals("清风咖啡", text(merch, R.id.coupon_merch_name));
		assertEquals("南京东路3号", text(merch, R.id.coupon_merch_addr));
		merch.onPhone(null);
		Intent call = shadowOf(merch).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The phone action opens the dialer with a tel: URI rather than placing a call.
		assertEquals("tel:02163210000", call.getDataString());
		merch.onLBS(null);
		idle();
		MapViewController map = opened(merch);
		assertEquals("清风咖啡", text(map, R.id.base_title));
	}

	@Test
	public void severalMerchantsAreListedFirst() throws Exception {
		CouponListController list = couponList(loggedIn());
		tapRow(list, 1);
		CouponDetailController detail = opened(list);
		assertEquals("适用商户", text(detail, R.id.coupon_merch_list));
		detail.onMerchList(null);
		idle();
		CouponMerchListController merchants = opened(detail);
		ListView rows = merchants.findViewById(R.id.card_list);
		// This list has no headers, so position 1 is the second merchant. That merchant has no
		// description, and the whole parent row of the description view is hidden.
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 1, 0);
		idle();
		CouponMerchDetailController merch = opened(merchants);
		assertEquals("味香园餐厅(西单店)", text(merch, R.id.coupon_merch_name));
		assertEquals(View.GONE, ((View) merch.findViewById(R.id.coupon_merch_desc).getParent()).getVisibility());
	}

	@Test
	public void aCouponWithoutAMerchantListOpens() throws Exception {
		// A detail answer with only a promo name and no merchants still opens, and the field falls
		// back to the generic merchant label.
		server.on("couponDetail", call -> new JSONArray().put(new JSONObject().put("promoName", "八折券")));
		CouponListController list = couponList(loggedIn());
		tapRow(list, 0);
		CouponDetailController detail = opened(list);
		assertEquals("八折券", text(detail, R.id.coupon_promo_name));
		assertEquals("适用商户", text(detail, R.id.coupon_merch_list));
	}

	@Test
	public void aCouponAnswerWithoutDataClosesTheDetail() throws Exception {
		// An empty answer array makes the detail screen finish itself.
		server.on("couponDetail", call -> new JSONArray());
		CouponListController list = couponList(loggedIn());
		tapRow(list, 0);
		assertTrue(opened(list).isFinishing());
	}

	@Test
	public void eachStatusTabListsItsOwnCoupons() throws Exception {
		CouponListController list = couponList(loggedIn());
		// Position 0 of the adapter is the header holding the tabs. The tabs are found by the tag
		// strings "1" and "2", and the same header view is clicked again later for the second tab.
		View tabs = ((ListView) list.findViewById(R.id.card_list)).getAdapter().getView(0, null, null);
		tabs.findViewWithTag("1").performClick();
		idle();
		assertEquals(asList("满100减20"), rows(list));
		tapRow(list, 0);
		CouponDetailController used = opened(list);
		// A coupon listed under tab "1" shows no QR code, unlike a coupon from the default list.
		assertEquals(View.GONE, used.findViewById(R.id.coupon_image_qrcode).getVisibility());

		tabs.findViewWithTag("2").performClick();
		idle();
		assertEquals(asList("八折券"), rows(list));
	}

	@Test
	public void theLoadMoreRowAddsTheNextPage() throws Exception {
		CouponListController list = couponList(loggedIn());
		// The first page holds five coupons, with the load-more row at position 5. Tapping that
		// row appends the next page, and afterwards the load-more row is no longer listed.
		assertEquals(asList("咖啡买一送一", "满100减20", "满100减20", "咖啡买一送一", "满100减20", "点击加载更多"), rows(list));
		tapRow(list, 5);
		assertEquals(asList("咖啡买一送一", "满100减20", "满100减20", "咖啡买一送一", "满100减20", "咖啡买一送一"), rows(list));
	}
}
