/*
 * Shows the route options from one route search, whether transit, driving or walking, with each
 * row giving duration in minutes and distance in meters. Each constructor stores only its own kind
 * of result and leaves the other two null; getCount and getView use whichever one is set, and
 * getView checks transit first. Rows keep a holder as their view tag, so findViewById runs only
 * when a row is first inflated. For transit rows, getView joins the vehicle titles of the steps
 * into one line and adds up the distance of steps that have no vehicle as the walking distance.
 */
package com.evvinia.EvviniaClient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.Route.RouteSearchController;
import com.evvinia.orchid.R;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public final class RouteLinesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private DrivingRouteResult drivingResult;
	private TransitRouteResult transitResult;
	private WalkingRouteResult walkingResult;
	public RouteLinesAdapter(RouteSearchController context,
			DrivingRouteResult result) {
		inflater = LayoutInflater.from(context);
		this.drivingResult = result;
	}
	public RouteLinesAdapter(RouteSearchController context,
			TransitRouteResult result) {
		inflater = LayoutInflater.from(context);
		this.transitResult = result;
	}
	public RouteLinesAdapter(RouteSearchController context,
			WalkingRouteResult result) {
		inflater = LayoutInflater.from(context);
		this.walkingResult = result;
	}
	@Override
	public final int getCount() {
		// Each try overwrites count, and a call on a null result throws and is swallowed. Count
		// therefore ends as the line count of the one non-null result, or 0 when none is set or
		// its line list is null.
		int count = 0;
		try {
			count = transitResult.getRouteLines().size();
		} catch (Exception e) {}
		try {
			count = drivingResult.getRouteLines().size();
		} catch (Exception e) {}
		try {
			count = walkingResult.getRouteLines().size();
		} catch (Exception e) {}
		return count;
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
		RouteInfoHolder holder;
		String transitLine = "";
		int walkDistance = 0;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.route_info, null);
			holder = new RouteInfoHolder();
			holder.transitLine = (TextView) convertView
					.findViewById(R.id.transitLine);
			holder.duration = (TextView) convertView
					.findViewById(R.id.duration);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.walkDistance =(TextView) convertView.findViewById(R.id.walkDistance);
			convertView.setTag(holder);
		} else {
			holder = (RouteInfoHolder) convertView.getTag();
		}
		// fill new and recycled rows alike
		if (transitResult != null) {
			RouteLine routeLine = transitResult.getRouteLines()
					.get(position);
			// Every vehicle title is added with a leading arrow, so two bus steps titled A and B
			// build "→A→B", and the substring(1) below shows it as "A→B". When getVehicleInfo()
			// returns null, getTitle throws and the step's distance goes to walkDistance instead.
			for (int j = 0; j < routeLine.getAllStep().size(); j++) {
				Object step = routeLine.getAllStep().get(j);
				try {
					transitLine = transitLine + "→" + ((TransitStep)step).getVehicleInfo().getTitle();
				} catch (Exception e) {
					// steps without a vehicle are walked
					walkDistance += ((TransitStep)step).getDistance();
				}
			}
			// Duration is divided by 60 with integer division, so a value of 150 shows as 2
			// minutes and anything under 60 shows as 0.
			holder.duration
					.setText((transitResult.getRouteLines().get(position).getDuration())/ 60+"分钟");
			holder.distance
					.setText(transitResult.getRouteLines().get(position).getDistance()+"米");
			// a walked-only route has no line to name
			holder.transitLine.setText(transitLine.length() > 0 ? transitLine.substring(1) : "");
			holder.walkDistance.setText("步行"+walkDistance+"米");
		}else{
			if (drivingResult != null) {
				holder.duration
						.setText((drivingResult.getRouteLines().get(position).getDuration()) / 60+"分钟");
				holder.distance
						.setText(drivingResult.getRouteLines().get(position).getDistance()+"米");
				holder.transitLine.setText("");
				// Only transit rows use the walk-distance field; driving and walking rows hide it.
				holder.walkDistance.setVisibility(View.GONE);
			}else{
				if (walkingResult != null) {
					holder.duration
							.setText((walkingResult.getRouteLines().get(position).getDuration()) / 60+"分钟");
					holder.distance
							.setText(walkingResult.getRouteLines().get(position).getDistance()+"米");
					holder.transitLine.setText("");
					holder.walkDistance.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

}
