/*
 * Fills list rows that each show one item string as a label and a description, split at its first
 * colon. getView reuses a recycled row when one is passed in. It tries the ASCII colon first, then
 * the colon held in a string resource, and puts the whole text in the description when neither
 * appears; each item is cast to String when its row is drawn.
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

public final class PayInfoColonAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;

	public PayInfoColonAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		// A null list shows as zero rows rather than failing.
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
		View layout;
		if (convertView == null) {
			layout = inflater.inflate(R.layout.cell_pay_info, parent, false);
		} else {
			layout = convertView;
		}

		TextView label = (TextView) layout
				.findViewById(R.id.cell_pay_info_label);
		TextView desc = (TextView) layout.findViewById(R.id.cell_pay_info_desc);
		String source = (String) items.get(position);
		String regex = ":";
		// fall back to the full-width colon when no ASCII colon is present
		if (!source.contains(regex)) {
			regex = context.getString(R.string.doubleByte_colon);
			if (!source.contains(regex)) {
				label.setText("");
				desc.setText(source);
				return layout;
			}
		}
		// A limit of 2 splits only at the first separator, so "Fee:10:30" gives label "Fee" and
		// description "10:30".
		String[] output = source.split(regex, 2);
		label.setText(output[0]);
		// Guards the one-element result so output[1] is never read past the end of the array.
		if (output.length < 2) {
			desc.setText("");
		} else {
			desc.setText(output[1]);
		}
		return layout;
	}

}
