/*
 * Shows one merchant from the "data" object of the screen's params: name, address, phone, opening
 * hours and description. Optional fields hide their parent layout when they have no text. onCreate
 * also stores the dialing number and map coordinates in fields, which the onLBS and onPhone click
 * handlers read later.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券适用商户详情控制器
 * 
 */
public class CouponMerchDetailController extends BaseController {
	/**
	 * @param hideOnNoData
	 *            无内容时是否将整个布局设为不可见
	 */
	private void bindTextOrHide(int viewId, JSONObject jo, String jsonKey,
			boolean hideOnNoData) {
		// The id must name a TextView inside a ViewGroup.
		TextView tv = (TextView) findViewById(viewId);
		// A missing key shows the placeholder string, and the hide check hides an empty value as
		// well as that same text.
		tv.setText(jo.optString(jsonKey, getString(R.string.noContent)));
		if (hideOnNoData) {
			if (tv.getText().length() == 0 || tv.getText().equals(getString(R.string.noContent))) {
				((ViewGroup) tv.getParent()).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_CouponDetail);
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_coupon_merch_detail_controller);
	}

	@Override
	protected final String getControllerName() {
		return null;
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag is assigned before super.onCreate.
		showActionBar = false;
		super.onCreate(savedInstanceState);
		// Only missing params close the screen; the data object itself is used as given.
		if (params == null) {
			finish();
		} else {
			JSONObject jsonData = params.optJSONObject("data");
			// 商户名
			bindTextOrHide(R.id.coupon_merch_name, jsonData, "name", false);
			// 地址
			bindTextOrHide(R.id.coupon_merch_addr, jsonData, "address", true);
			// 电话
			bindTextOrHide(R.id.coupon_merch_phone, jsonData, "phone", true);
			// 营业时间
			bindTextOrHide(R.id.coupon_merch_open_hours, jsonData, "openHours",
					true);
			// 商户描述
			bindTextOrHide(R.id.coupon_merch_desc, jsonData, "desc", true);
			// 拨打电话
			phoneNumber = jsonData.optString("formatPhone");
			// 地图坐标
			mapX = jsonData.optString("addressx");
			// addressx is kept as mapX and addressy as mapY; onLBS sends mapY as "lat" and mapX as
			// "lon".
			mapY = jsonData.optString("addressy");
		}
	}

	// Data for LBS and PHONE
	private String mapX, mapY, phoneNumber;

	/** 在地图上显示商户 */
	public void onLBS(View v) {
		// The coordinates are added to the params data object itself, and that whole object goes
		// to the map function.
		JSONObject data = params.optJSONObject("data");
		try {
			data.put("lat", mapY);
			data.put("lon", mapX);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("window.Scene.showBaseMap", data);
	}

	/** 拨打商户电话 */
	public void onPhone(View v) {
		// Dials the "formatPhone" value, which is empty when the key was absent.
		com.evvinia.EvviniaClient.Common.AppState.getInstance().callPhone(phoneNumber);
	}
}
