/*
 * Tests the e-card screens against the fake server's "ecards" array, with a logged-in home set up
 * before each test. The helpers chain: detail opens the first card from the list, modifyScreen
 * goes on from detail, and verify goes on from the modify screen to the SMS reset. The tests cover
 * the list and detail, the map of the merchant, list paging, paged records, and password modify
 * and reset.
 */
package com.evvinia.EvviniaClient.Controller.ECard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.MapViewController;
import com.evvinia.orchid.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ECardTest extends AppTest {
	private HomeController home;

	@Before
	public void logIn() throws Exception {
		home = loggedIn();
	}

	/** The first card's detail screen, from the e-card list. */
	private ECardDetailController detail() throws Exception {
		ECardNewListController cards = byAction(home, "ecardlist");
		tap((ListView) cards.findViewById(R.id.card_list), 0);
		return opened(cards);
	}

	private ECardModifyPwdController modifyScreen() throws Exception {
		ECardDetailController detail = detail();
		detail.onModifyPwd(null);
		idle();
		return opened(detail);
	}

	private JSONObject card(int i) throws Exception {
		// Returns the live object in the server data, so edits made before opening a screen change
		// what it loads, and reads made after an action see the server's changes.
		return server.data.getJSONArray("ecards").getJSONObject(i);
	}

	private static void tap(ListView list, int position) {
		// The row view, the position and id 0 go to the list's item-click listener. idle lets the
		// started screen be recorded so opened can find it.
		list.performItemClick(list.getChildAt(position), position, 0);
		idle();
	}

	/** A list row's merchant name and the name of its background. */
	private static String row(ListView list, int position) {
		View row = list.getChildAt(position);
		// The background is identified by the resource it was created from, so the check compares
		// names such as ecard_bg_1 rather than pixels.
		int background = shadowOf(((ImageView) row.findViewById(R.id.card_list_image_cardbg)).getDrawable()).getCreatedFromResId();
		return ((TextView) row.findViewById(R.id.card_list_lb_merchname)).getText() + " "
				+ list.getResources().getResourceEntryName(background);
	}

	@Test
	public void listsTheCardsAndShowsOneInDetail() throws Exception {
		ECardNewListController cards = byAction(home, "ecardlist");
		ListView list = (ListView) cards.findViewById(R.id.card_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("街角咖啡 ecard_bg_1", row(list, 0));
		assertEquals("快洁洗车 ecard_bg_2", row(list, 1));
		tap(list, 0);
		ECardDetailController detail = opened(cards);
		assertEquals("咖啡储值卡", text(detail, R.id.card_list_lb_cardname));
		assertEquals("123.45元", text(detail, R.id.card_list_lb_balance));
		assertEquals("和平路8号", text(detail, R.id.ecard_merch_addr));

		((View) detail.findViewById(R.id.ecard_merch_addr).getParent()).performClick();
		idle();
		MapViewController map = opened(detail);
		assertEquals("街角咖啡", text(map, R.id.merchName));
		assertEquals("和平路8号", text(map, R.id.merchAddr));
		// The map centre is read by reflection from the map status's target field, and it must
		// match exactly.
		LatLng centre = ReflectionHelpers.getField(ReflectionHelpers.getField(
				((MapView) map.findViewById(R.id.bmapView)).getMap(), "status"), "target");
		assertEquals(31.23, centre.latitude, 0);
		assertEquals(121.47, centre.longitude, 0);
	}

	@Test
	public void theFooterLoadsTheNextPage() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Each copy goes through toString into a new object with its own customId, EC20 to
			// EC29, giving 12 cards in all.
			server.data.getJSONArray("ecards").put(new JSONObject(card(1).toString()).put("customId", "EC2" + i));
		}
		ECardNewListController cards = byAction(home, "ecardlist");
		ListView list = (ListView) cards.findViewById(R.id.card_list);
		// The first load shows 11 items. Tapping position 10, the footer going by the test's name,
		// brings the count to 12.
		assertEquals(11, list.getAdapter().getCount());
		tap(list, 10);
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void recordsOfTheLastMonthsArePaged() throws Exception {
		// The records are dated today so they fall in the recent months. The times run 09:00 to
		// 09:09 and wrap to 09:00 at i = 10, and the amounts run 0.00 to 10.00.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		JSONArray records = card(0).getJSONArray("records");
		for (int i = 0; i < 11; i++) {
			records.put(new JSONObject().put("transTime", today + " 09:0" + i % 10).put("ConsType", "消费")
					.put("transNum", i + ".00").put("prdtType", "储值卡"));
		}
		ECardDetailController detail = detail();
		detail.onRecord(null);
		idle();
		ECardRecordListController list = opened(detail);
		ListView view = (ListView) list.findViewById(R.id.card_list);
		// The adapter holds one item beyond the 11 records. Tapping it at position 11 leaves 11
		// records, the 11th being 10.00, so nothing was added twice.
		assertEquals(11, view.getAdapter().getCount() - 1);
		tap(view, 11);
		assertEquals(11, list.records.size());
		assertEquals("10.00", ((JSONObject) list.records.get(10)).getString("transNum"));
	}

	private ECardModifyPwdController modify(String oldPwd) throws Exception {
		ECardModifyPwdController modify = modifyScreen();
		type(modify, R.id.modify_pwd_et_old_pwd, oldPwd);
		type(modify, R.id.modify_pwd_et_pwd, "112233");
		type(modify, R.id.modify_pwd_et_confirm_pwd, "112233");
		modify.onConfirm(null);
		idle();
		return modify;
	}

	@Test
	public void modifiesThePassword() throws Exception {
		assertTrue(modify("123456").isFinishing());
		// The card's password in the server data starts as 123456, as the refusal test confirms.
		assertEquals("112233", card(0).getString("pwd"));
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		assertFalse(modify("000000").isFinishing());
		assertEquals("原密码错误", toast());
		assertEquals("123456", card(0).getString("pwd"));
	}

	/** The reset of a forgotten password, from the modify-password screen. */
	private ECardResetPwdController verify(String code) throws Exception {
		ECardModifyPwdController modify = modifyScreen();
		modify.onForgetPwd(null);
		idle();
		ECardResetPwdController verify = opened(modify);
		type(verify, R.id.mobile_verify_view_et_mobile, "13800000001");
		verify.findViewById(R.id.mobile_verify_view_btn_reqCode).performClick();
		idle();
		// A null code types the code the server recorded, and anything else is typed as given.
		type(verify, R.id.mobile_verify_view_et_code, code != null ? code : server.smsCode("13800000001"));
		verify.onNext(null);
		idle();
		return verify;
	}

	@Test
	public void resetsThePasswordAfterTheSmsCheck() throws Exception {
		// With the correct code, the verify step opens the submit screen.
		ECardResetPwdSubmitController submit = opened(verify(null));
		type(submit, R.id.ecard_reset_pwd_submit_et_pwd, "778899");
		type(submit, R.id.ecard_reset_pwd_submit_et_confirm_pwd, "778899");
		submit.onSubmit(null);
		idle();
		assertTrue(submit.isFinishing());
		assertEquals("778899", card(0).getString("pwd"));
	}

	@Test
	public void wrongSmsCodeStopsTheReset() throws Exception {
		ECardResetPwdController verify = verify("000000");
		assertEquals("验证码错误", toast());
		assertNull(shadowOf(verify).getNextStartedActivity());
	}
}
