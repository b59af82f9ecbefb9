/*
 * Lists fee explanation strings, splitting each one at its first bar into a label and a
 * description shown side by side.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.orchid.R;

import java.util.List;

/**
 * 
 * 费用说明
 * 
 */
public final class PayInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/** 格式"label|description" */
	private List items;

	public PayInfoAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		// A null list gives zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.cell_pay_info, parent, false);
		}

		TextView lbLabel = (TextView) convertView.findViewById(R.id.cell_pay_info_label);
		TextView lbDesc = (TextView) convertView.findViewById(R.id.cell_pay_info_desc);

		String data = (String) items.get(position);
		// split takes a regex, so the bar is escaped. Example: "Fee|2 yuan" gives label "Fee" and
		// description "2 yuan"; "Fee" and "Fee|" both give one part, so the description is
		// cleared; parts after the second are ignored.
		String[] values = data.split("\\|");
		lbLabel.setText(values[0]);
		if (values.length == 1) {
			lbDesc.setText("");
		} else {
			lbDesc.setText(values[1]);
		}
		return convertView;
	}
}
