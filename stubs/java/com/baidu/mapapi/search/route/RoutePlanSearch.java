// Stand-in for the search SDK's route planner: computes one plan per request from the two nodes
// (great-circle distance, a speed per mode, one step per leg) and posts it to the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
	/** Speeds in metres per second: 30 km/h by car, 20 km/h by bus, 4.5 km/h on foot. */
	private static final double DRIVE_SPEED = 30 / 3.6;
	private static final double BUS_SPEED = 20 / 3.6;
	private static final double WALK_SPEED = 4.5 / 3.6;
	/** The walk to and from the stops: a tenth of the way each, at most 500 m. */
	private static final double MAX_STOP_WALK = 500;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Releases the planner: the listener is let go and answers not yet delivered are dropped. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	/**
	 * The SDK plans along real roads, but this driving line is the straight great-circle distance
	 * with one step, so it comes out shorter than a road route would.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		LatLng from = option.from.location;
		LatLng to = option.to.location;
		int d = (int) Math.round(distance(from, to));
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		steps.add(new DrivingRouteLine.DrivingStep(d, seconds(d, DRIVE_SPEED), from,
				"从起点向" + direction(from, to) + "行驶" + length(d) + "，到达终点"));
		result.lines.add(new DrivingRouteLine(from, to, steps));
		handler.post(() -> listener.onGetDrivingRouteResult(result));
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		LatLng from = option.from.location;
		LatLng to = option.to.location;
		int d = (int) Math.round(distance(from, to));
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		steps.add(new WalkingRouteLine.WalkingStep(d, seconds(d, WALK_SPEED), from,
				"从起点向" + direction(from, to) + "步行" + length(d) + "，到达终点"));
		result.lines.add(new WalkingRouteLine(from, to, steps));
		handler.post(() -> listener.onGetWalkingRouteResult(result));
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		LatLng from = option.from.location;
		LatLng to = option.to.location;
		// Transit is planned within a city, which must be given.
		if (option.city == null || option.city.length() == 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			double d = distance(from, to);
			int walk = (int) Math.round(Math.min(MAX_STOP_WALK, d / 10));
			int ride = (int) Math.round(d) - 2 * walk;
			double part = d == 0 ? 0 : walk / d;
			LatLng board = between(from, to, part);
			LatLng alight = between(from, to, 1 - part);
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(new TransitRouteLine.TransitStep(walk, seconds(walk, WALK_SPEED), from,
					"步行" + length(walk) + "到达上车站", null));
			// The SDK names the actual bus or metro line and may return several plans; here every
			// transit plan is one invented ride with a generic vehicle between two walks.
			steps.add(new TransitRouteLine.TransitStep(ride, seconds(ride, BUS_SPEED), board,
					"乘坐公交向" + direction(from, to) + "行驶" + length(ride) + "，到达下车站",
					new VehicleInfo("公交")));
			steps.add(new TransitRouteLine.TransitStep(walk, seconds(walk, WALK_SPEED), alight,
					"步行" + length(walk) + "到达终点", null));
			result.lines.add(new TransitRouteLine(from, to, steps));
		}
		handler.post(() -> listener.onGetTransitRouteResult(result));
		return true;
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static int seconds(int metres, double speed) {
		return (int) Math.round(metres / speed);
	}

	private static String direction(LatLng a, LatLng b) {
		double east = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
		double bearing = Math.toDegrees(Math.atan2(east, b.latitude - a.latitude));
		return DIRECTIONS[(int) Math.round((bearing + 360) / 45) % 8];
	}

	private static String length(int metres) {
		return metres >= 1000 ? Math.round(metres / 100.0) / 10.0 + "公里" : metres + "米";
	}

	private static LatLng between(LatLng a, LatLng b, double part) {
		return new LatLng(a.latitude + (b.latitude - a.latitude) * part,
				a.longitude + (b.longitude - a.longitude) * part);
	}
}
