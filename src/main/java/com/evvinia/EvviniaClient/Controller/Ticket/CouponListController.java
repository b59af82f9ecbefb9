/*
 * Shows coupons in three status tabs, each backed by its own list. The tab field selects the list,
 * the request parameters and the adapter's coupon state. onSegmentChanged switches the tab and
 * asks the page to fetch that tab's coupons. The page answers through dispatchEvent: "list"
 * replaces the current tab's items, "addList" appends to them, "hasMore" sets the load-more flag
 * (remembered per tab in tabHasMore) and "responseError" resets the load-more row. List updates
 * reach the view by posting a CouponListUpdateTask to the handler. onCreate creates the lists and
 * the adapter before choosing the default tab.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.CouponAdapter;
import com.evvinia.EvviniaClient.util.DensityUtil;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表控制器
 * 
 */
public class CouponListController extends BaseController {
	/** 优惠券列表(tab=0) */
	private List firstTabList;
	/** 优惠券列表(tab=1) */
	private List secondTabList;
	/** 优惠券列表(tab=2) */
	private List thirdTabList;

	/**
	 * tabHasMore[tabIndex]: 每个分组(tab)是否还可加载更多
	 */
	private boolean[] tabHasMore = new boolean[3];

	/** 当前的分组(tab) */
	private int tab = -1;

	/** 当前分组(tab)在界面上对应的按钮 */
	private View tabView = null;

	/**
	 * 是否显示优惠券'状态'按钮组
	 */
	boolean hasStatusControl = true;

	/** 根据tab属性获得对应的优惠券列表 */
	final List getCurrentList() {
		// Any tab outside 0..2, including the initial -1 before a tab is chosen, yields null.
		List list = null;
		switch (tab) {
		case 0:
			list = firstTabList;
			break;
		case 1:
			list = secondTabList;
			break;
		case 2:
			list = thirdTabList;
			break;
		}
		return list;
	}

	/** 列表控件 */
	private ListView listView;

	/** 列表项数据适配器 */
	CouponAdapter adapter;

	/** 根据tab属性构造请求参数, 用于请求对应数据 */
	final JSONObject buildRequestParams() {
		JSONObject params = new JSONObject();
		try {
			// Tab 0 maps to "1", 1 to "2" and 2 to "5"; any other tab falls back to "1". For
			// example, tab 2 builds {"couponStatus":"5","segControlIndex":"2"}.
			String couponStatus = "1";
			if (tab == 0) {
				couponStatus = "1";
			} else if (tab == 1) {
				couponStatus = "2";
			} else if (tab == 2) {
				couponStatus = "5";
			}
			params.put("couponStatus", couponStatus);
			params.put("segControlIndex", "" + tab);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_card_list);
	}

	@Override
	protected final View findViewByName(String name) {
		// Both "table" and "loadMoreCell" resolve to the same list view; other names go to the
		// base class, and null gives null.
		if (name == null) {
			return null;
		} else if ("table".equals(name)) {
			return listView;
		} else if ("loadMoreCell".equals(name)) {
			return listView;
		} else {
			return super.findViewByName(name);
		}
	}

	/** 列表项点击事件监听器 */
	private AdapterView.OnItemClickListener itemClickListener = new CouponListItemClickListener(this);

	/** 是否可读取更多 */
	private void onHasMore(JSONObject jo) {
		// A missing key gives an empty string, and Boolean.parseBoolean is true only for "true" in
		// any letter case. The result is stored at tabHasMore[tab], so tab must be 0..2 here.
		String hasMore = jo.optString("loadMoreEnable");
		adapter.setLoadMoreEnabled(Boolean.parseBoolean(hasMore));
		tabHasMore[tab] = adapter.isLoadMoreEnabled();
	}

	/** 追加列表 */
	private void onAddList(JSONObject jo) {
		// Parsed items are appended to the current tab's list, and the same list is posted to the
		// handler for display.
		JSONArray jsonArray = jo.optJSONArray("list");
		List list = JsonListParser.toList(jsonArray);
		List currentList = getCurrentList();
		currentList.addAll(list);
		handler.post(new CouponListUpdateTask(this, currentList));
	}

	/**
	 * 响应页面向native发送的卡列表
	 */
	private void onList(JSONObject jo) {
		// Clearing first is what makes "list" a replacement while "addList" only appends.
		getCurrentList().clear();
		onAddList(jo);
	}

	@Override
	protected final void dispatchEvent(View comp, String event, Object data) {
		// A null event is ignored; unknown events go to the base dispatcher.
		if (event != null) {
			if ("hasMore".equals(event)) {
				onHasMore((JSONObject) data);
			} else if ("addList".equals(event)) {
				onAddList((JSONObject) data);
			} else if ("list".equals(event)) {
				onList((JSONObject) data);
			} else if ("responseError".equals(event)) {
				// On an error, only the load-more text is reset and the view is redrawn; the items
				// stay as they are.
				adapter.initLoadMoreText();
				adapter.notifyDataSetChanged();
			} else {
				super.dispatchEvent(comp, event, data);
			}
		}
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_CouponList);
	}

	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_CouponList);
	}

	@Override
	protected final String getControllerJSName() {
		return getString(R.string.controllerJSName_CouponList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag is assigned before super.onCreate, as on the other controllers.
		showActionBar = false;
		super.onCreate(savedInstanceState);
		// 数据初始化
		firstTabList = new ArrayList();
		secondTabList = new ArrayList();
		thirdTabList = new ArrayList();
		listView = (ListView) findViewById(R.id.card_list);
		// The adapter exists before onSegmentChanged runs, so the default tab's state reaches it.
		adapter = new CouponAdapter(this);
		// 列表
		if (hasStatusControl) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View seg = inflater.inflate(R.layout.item_coupon_status_tab, null);
			listView.addHeaderView(seg);
			// Chooses the default tab, found in the header, which is not attached yet.
			onSegmentChanged(seg.findViewById(R.id.item_coupon_status_default));
		}
		// Without the status header the tab stays -1, so the adapter receives null here.
		adapter.setItems(getCurrentList());
		listView.setAdapter(adapter);
		// 左右留边
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listView
				.getLayoutParams();
		// 11dp is converted to pixels for the left and right margins; the top and bottom margins
		// are kept.
		int dx = DensityUtil.dipToPx(this, 11.0F);
		mlp.setMargins(dx, mlp.topMargin, dx, mlp.bottomMargin);
		listView.setLayoutParams(mlp);
		// 列表点击事件
		listView.setOnItemClickListener(itemClickListener);
	}

	/** 处理状态切换事件 */
	public void onSegmentChanged(View targetTab) {
		// 获取tab属性
		int tab = Integer.parseInt((String) targetTab.getTag());
		// The old tab is cleared before the new one is selected, so reselecting the same tab keeps
		// it selected.
		if (tabView != null) {
			tabView.setSelected(false);
		}
		targetTab.setSelected(true);
		this.tabView = targetTab;
		this.tab = tab;
		// Skipped while no adapter exists yet.
		if (adapter != null) {
			adapter.setCouponState(this.tab);
		}
		// Every change, including reselecting the same tab, asks the page to fetch that tab's list
		// again.
		callJsFunction("window.Controller.TicketCard.reqCardList",
				buildRequestParams());
	}
}
