/*
 * Binds card swipe history JSONObjects from the inherited item list to rows of time, consumption
 * type, amount and product type, all in dark gray text. LoadMoreListAdapter supplies the counting,
 * view types and the trailing load-more cell.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinia.orchid.R;

import org.json.JSONObject;

/**
 * 
 * 电子卡刷卡历史的Adapter
 * 
 */
public final class EcardRecordAdapter extends LoadMoreListAdapter {

	private View cellView;

	public EcardRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected final View createItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_ecard_record, parent, false);
		}

		// bindText looks up its TextViews through cellView, so it must be set to this cell before
		// the bindText calls.
		cellView = convertView;

		JSONObject record = (JSONObject) items.get(position);

		bindText(R.id.record_list_lb_time, record, "transTime");
		bindText(R.id.record_list_lb_consume_type, record, "ConsType");
		bindText(R.id.record_list_lb_price, record, "transNum");
		bindText(R.id.record_list_lb_product_type, record, "prdtType");

		return convertView;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Only the load-more row (type 1) can be tapped; the history rows are disabled.
		return 1 == getItemViewType(position);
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
		// The color is set on every bind, so a recycled TextView always ends up dark gray.
		txtView.setTextColor(context.getResources().getColor(R.color.dark_gray));
	}
}
