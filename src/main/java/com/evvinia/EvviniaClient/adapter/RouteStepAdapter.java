/*
 * Lists each step of a Baidu Maps route line as one instruction row, with separate backgrounds for
 * the first, last and middle rows. The MapViewController serves as the Context for inflation, and
 * each step's text comes from casting it to the transit, driving or walking step type in turn.
 */
package com.evvinia.EvviniaClient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.MapViewController;
import com.evvinia.orchid.R;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;

public final class RouteStepAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * 路线详情
	 */
	private RouteLine route;
	int selectedPosition;

	public RouteStepAdapter(MapViewController controller, RouteLine route) {
		inflater = LayoutInflater.from(controller);
		selectedPosition = 0;
		this.route = route;
	}

	@Override
	public final int getCount() {
		// The route must be non-null; there is one row per step.
		return route.getAllStep().size();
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
		Object step = route.getAllStep().get(position);
		RouteStepHolder holder;
		if (convertView == null) {
			holder = new RouteStepHolder();
			// Only the instruction TextView is cached in the holder; the row layout is looked up
			// again on every bind.
			convertView = inflater.inflate(R.layout.navi_info, null);
			holder.instructionText = (TextView) convertView.findViewById(R.id.navi_info);
			convertView.setTag(holder);
		} else {
			holder = (RouteStepHolder) convertView.getTag();
		}

		// With a single step, position 0 is also the last row, and the head background wins
		// because this branch is checked first.
		if (position == 0) {
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.navi_list_item);
			holder.itemLayout.setBackgroundResource(R.drawable.navi_info_item_head);
		} else if (position == this.getCount() - 1) {
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.navi_list_item);
			holder.itemLayout.setBackgroundResource(R.drawable.navi_info_item_bottom);
		} else {
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.navi_list_item);
			holder.itemLayout.setBackgroundResource(R.drawable.navi_info_item);
		}

		// A failed cast moves on to the next step type; a step of none of the three types lets the
		// ClassCastException from the walking cast escape getView.
		try {
			holder.instructionText.setText(((TransitStep) step).getInstructions());
		} catch (Exception e) {
			try {
				holder.instructionText.setText(((DrivingStep) step).getInstructions());
			} catch (Exception e2) {
				holder.instructionText.setText(((WalkingStep) step).getInstructions());
			}
		}

		return convertView;
	}
}
