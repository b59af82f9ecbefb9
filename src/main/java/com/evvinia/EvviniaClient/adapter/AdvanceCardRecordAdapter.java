/*
 * Binds transaction record JSONObjects from the inherited item list to rows showing date, time,
 * amount and balance. LoadMoreListAdapter supplies the counting, view types and the trailing
 * load-more cell.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinia.orchid.R;

import org.json.JSONObject;

/**
 * 充值卡交易记录
 * 
 */
public final class AdvanceCardRecordAdapter extends LoadMoreListAdapter {
	private View cellView;

	public AdvanceCardRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected final View createItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_advancecard_record, parent, false);
		}
		// bindText finds its TextViews through cellView, so it must point at the cell being bound
		// before the bindText calls below.
		cellView = convertView;
		// items must hold JSONObjects; optString gives "" for a missing key, so a missing field
		// shows as blank text.
		JSONObject record = (JSONObject) items.get(position);
		bindText(R.id.cell_advancecard_record_tv_transDate, record, "txnDt");
		bindText(R.id.cell_advancecard_record_tv_transTime, record, "txnTime");
		bindText(R.id.cell_advancecard_record_tv_transAmount, record, "txnAt");
		bindText(R.id.cell_advancecard_record_tv_balance, record, "availAt");
		return convertView;
	}

	/**
	 * @param viewId
	 *            TextView的id
	 * @param data
	 *            数据来源的JSONObject
	 * @param jsonKey
	 *            需要绑定的数据的名称
	 */
	private void bindText(int viewId, JSONObject data, String jsonKey) {
		TextView txtView = (TextView) cellView.findViewById(viewId);
		txtView.setText(data.optString(jsonKey));
	}

	@Override
	public final boolean isEnabled(int position) {
		// Only the load-more row (type 1, at positions from items.size() on) can be tapped; the
		// record rows are disabled.
		return 1 == getItemViewType(position);
	}
}
