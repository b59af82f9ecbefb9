// Stand-in for the search SDK's route step: its length (m), time (s) and where it begins.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
	private final int distance;
	private final int duration;
	private final LatLng entrance;

	protected RouteStep(int distance, int duration, LatLng entrance) {
		this.distance = distance;
		this.duration = duration;
		this.entrance = entrance;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public LatLng getEntrance() {
		return entrance;
	}
}
