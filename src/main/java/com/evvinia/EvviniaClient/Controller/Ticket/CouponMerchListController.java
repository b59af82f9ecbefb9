/*
 * Lists the merchants a coupon applies to, taken from "merchList" in the params' data object and
 * shown through CouponMerchAdapter. Taps go to CouponMerchItemClickListener, which receives this
 * controller.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抵用券适用商户列表控制器
 * 
 */
public class CouponMerchListController extends BaseController {

	/** 列表控件 */
	private ListView listView;
	private CouponMerchAdapter adapter;
	/**
	 * May be null when the data has no "merchList"; the adapter then shows no rows.
	 */
	JSONArray merchList;

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_card_list);
	}

	/** 列表项点击事件监听器 */
	private AdapterView.OnItemClickListener itemClickListener = new CouponMerchItemClickListener(this);

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_CouponList);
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
		showActionBar = false;
		super.onCreate(savedInstanceState);
		// The screen closes at once when it was opened without params.
		if (params == null) {
			finish();
		} else {
			JSONObject jsonData = params.optJSONObject("data");
			merchList = jsonData.optJSONArray("merchList");
			listView = (ListView) findViewById(R.id.card_list);
			// The controller is passed twice: once as the owning controller and once as the
			// Context.
			adapter = new CouponMerchAdapter(this, this, merchList);
			// 列表
			listView.setAdapter(adapter);
			// 列表点击事件
			listView.setOnItemClickListener(itemClickListener);
		}
	}
}
