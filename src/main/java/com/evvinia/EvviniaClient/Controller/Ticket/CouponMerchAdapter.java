/*
 * Feeds merchant rows to a list view: one row per entry of the JSON array given at construction,
 * each showing that entry's vendorName. Row views are inflated only when the list has none to
 * reuse.
 */
package com.evvinia.EvviniaClient.Controller.Ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.orchid.R;

import org.json.JSONArray;

/**
 * 抵用券适用商户列表数据接口
 * 
 */
final class CouponMerchAdapter extends BaseAdapter {
	/** inflater */
	private LayoutInflater inflater;

	// 所属控制器
	final CouponMerchListController controller;

	/** 商户列表 */
	private JSONArray merchList;

	public CouponMerchAdapter(CouponMerchListController controller,
			Context context, JSONArray merchList) {
		super();
		this.controller = controller;
		this.inflater = LayoutInflater.from(context);
		this.merchList = merchList;
	}

	/** 返回列表大小 */
	@Override
	public final int getCount() {
		// A null array shows as an empty list.
		return merchList == null ? 0 : merchList.length();
	}

	/** 返回列表项 */
	@Override
	public final Object getItem(int position) {
		// No item object or id is given back, so click handling has to read the array by position.
		return null;
	}

	/** 获取指定项的唯一标识符 */
	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/** 创建列表项 */
	@Override
	public final View getView(final int position, View cell, ViewGroup group) {
		// 重复利用列表项
		if (cell == null) {
			// The parent is passed for layout parameters, and false leaves attaching the row to
			// the list view.
			cell = inflater.inflate(R.layout.cell_merch_list, group, false);
		}
		TextView merchName = (TextView) cell
				.findViewById(R.id.coupon_merch_list_btn);
		// The name is empty when the entry has no vendorName.
		merchName.setText(merchList.optJSONObject(position).optString("vendorName"));
		return cell;
	}
}
