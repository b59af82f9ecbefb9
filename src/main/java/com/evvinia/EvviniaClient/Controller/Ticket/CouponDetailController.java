/*
 * Shows one coupon's details, read from the "data" object of the screen's params: its picture,
 * serial number, remaining stock, validity, offer texts, QR code and a button for the merchants
 * that accept it. bindText and bindTextOrHide fill text views from JSON keys, and bindTextOrHide
 * can also hide the view's parent layout. onCreate keeps the merchant array in merchList.
 * onMerchList reads that array on click and calls a page function with either the single merchant
 * or the whole list, so it relies on onCreate having run its data branch first.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.CouponAdapter;
import com.evvinia.EvviniaClient.qrcode.QrCodeEncoder;
import com.evvinia.orchid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券付款二维码控制器
 * 
 */
public class CouponDetailController extends BaseController {
	/**
	 * 将json中jsonKey对应的文本显示在viewId对应的控件上
	 */
	private void bindText(int viewId, JSONObject jo, String jsonKey) {
		// Hiding is off here, so a missing key still shows the placeholder text instead of
		// collapsing the row.
		bindTextOrHide(viewId, jo, jsonKey, false);
	}

	/**
	 * @param hideOnNoData
	 *            无内容时是否将整个布局设为不可见
	 */
	private void bindTextOrHide(int viewId, JSONObject jo, String jsonKey,
			boolean hideOnNoData) {
		// The id must name a TextView whose parent is a ViewGroup, since both casts below depend
		// on it.
		TextView tv = (TextView) findViewById(viewId);
		tv.setText(jo.optString(jsonKey, getString(R.string.noContent)));
		if (hideOnNoData) {
			// An empty value is hidden too. The check compares against the placeholder text, so a
			// field whose real value equals that text is hidden as well.
			if (tv.getText().length() == 0 || tv.getText().equals(getString(R.string.noContent))) {
				((ViewGroup) tv.getParent()).setVisibility(View.GONE);
			}
		}
	}

	/** 适用此优惠券的商户列表 */
	private JSONArray merchList;

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_CouponDetail);
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_coupon_detail_controller);
	}

	@Override
	protected final String getControllerName() {
		return null;
	}

	@Override
	protected final String getControllerJSName() {
		return getString(R.string.controllerJSName_CouponDetail);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag is assigned before super.onCreate, so any use of it inside the base onCreate
		// already sees false.
		showActionBar = false;
		super.onCreate(savedInstanceState);
		// Without the extra payload or its data object there is nothing to show, so the screen
		// closes at once.
		if (params == null || params.optJSONObject("data") == null) {
			finish();
		} else {
			JSONObject jsonData = params.optJSONObject("data");
			// Image
			ImageView icon = (ImageView) findViewById(R.id.coupon_image_coupon);
			// optString without a fallback gives an empty string for a missing key, which is what
			// goes to the image loader.
			String url = jsonData.optString("couponPic");
			ImageLoader.getInstance().displayImage(url, icon, CouponAdapter.imageOptions);
			// 序列号
			bindText(R.id.coupon_order_no, jsonData, "couponPwd");
			// 库存
			TextView tv = (TextView) findViewById(R.id.coupon_count);
			// Missing keys read as 0. For example, quantity 10 and usedCount 3 give 7, shown
			// followed by the unit string; if usedCount is larger, the result is negative.
			int count = jsonData.optInt("quantity") - // 总量
					jsonData.optInt("usedCount"); // 已使用量
			tv.setText(count + getString(R.string.coupon_detail_unit_count));
			// 有效期
			bindTextOrHide(R.id.coupon_expired_date, jsonData, "expiredDate",
					true);
			// 优惠名称
			bindText(R.id.coupon_promo_name, jsonData, "promoName");
			// 优惠说明
			bindTextOrHide(R.id.coupon_promo_desc, jsonData, "promoDesc", true);
			// 优惠详情
			bindTextOrHide(R.id.coupon_promo_detail, jsonData, "promoDetail",
					true);
			// 二维码
			ImageView img = (ImageView) findViewById(R.id.coupon_image_qrcode);
			Bitmap qrCodeImg = QrCodeEncoder.createBitmap(jsonData
					.optString("QrCodeStr"));
			// If the encoder returns no bitmap, the view is removed from the layout instead of
			// showing an empty box.
			if (qrCodeImg == null) {
				img.setVisibility(View.GONE);
			} else {
				img.setImageBitmap(qrCodeImg);
			}
			// "使用该券的列表"
			merchList = jsonData.optJSONArray("merchList");
			// A coupon without the array has no merchants listed.
			if (merchList == null) {
				merchList = new JSONArray();
			}
			Button btn = (Button) findViewById(R.id.coupon_merch_list);
			// Only with exactly one merchant is the button relabelled with that merchant's
			// vendorName; zero or several merchants keep the layout's label.
			if (merchList.length() == 1) {
				btn.setText(merchList.optJSONObject(0).optString("vendorName"));
			}
		}
	}

	/** 点击"使用该抵用券的商户开列" */
	public void onMerchList(View v) {
		// Uses the same count test as onCreate, so a button named after a merchant opens that
		// merchant's detail. Zero or several merchants open the list page, with the array wrapped
		// under "merchList".
		if (merchList.length() == 1) {
			callJsFunction("TicketDetail.presentMerchDetail", merchList.optJSONObject(0));
		} else {
			JSONObject data = new JSONObject();
			// If put fails, the trace is printed and the list page is still called with whatever
			// data holds.
			try {
				data.put("merchList", merchList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callJsFunction("TicketDetail.presentMerchList", data);
		}
	}
}
