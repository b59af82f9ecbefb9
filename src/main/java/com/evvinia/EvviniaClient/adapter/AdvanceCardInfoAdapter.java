/*
 * Adapter that binds each object of a JSONArray to one two-text row, inflating each cell once and
 * keeping its two TextViews in a holder stored as the view's tag. With no array set the list is
 * empty.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.orchid.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 充值卡信息的Adapter
 * 
 */
public final class AdvanceCardInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * 每个元素中以Key结尾的字段显示在左侧,以Value结尾的字段显示在右侧
	 */
	private JSONArray data;

	public AdvanceCardInfoAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the reference is stored and the list is not notified here, so the caller must call
	 * notifyDataSetChanged after setting new data.
	 */
	public final void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public final int getCount() {
		// A null array gives zero rows, so the adapter can be attached before any data arrives.
		return data == null ? 0 : data.length();
	}

	@Override
	public final Object getItem(int location) {
		return null;
	}

	@Override
	public final long getItemId(int id) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AdvanceCardInfoHolder holder;
		// A new cell is inflated only when there is none to recycle; recycled cells bring their
		// holder back through the tag.
		if (convertView == null) {
			holder = new AdvanceCardInfoHolder();
			convertView = inflater.inflate(R.layout.cell_advancecard_info, parent, false);
			holder.leftText = (TextView) convertView.findViewById(R.id.cell_advancecard_info_tv_left);
			holder.rightText = (TextView) convertView.findViewById(R.id.cell_advancecard_info_tv_right);
			convertView.setTag(holder);
		} else {
			holder = (AdvanceCardInfoHolder) convertView.getTag();
		}
		JSONObject obj = data.optJSONObject(position);
		// Names are read in JSONObject iteration order; if several end with Key (or Value), the
		// last one iterated sets the text.
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = obj.optString(key);
			if (key.endsWith("Key")) {
				holder.leftText.setText(value);
			}
			if (key.endsWith("Value")) {
				holder.rightText.setText(value);
			}
		}
		return convertView;
	}
}
