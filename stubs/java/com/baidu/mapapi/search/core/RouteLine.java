// Stand-in for the search SDK's route line: start, end and steps; its distance (m) and duration (s)
// are the sums over the steps.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final LatLng starting;
	private final LatLng terminal;
	private final List<T> steps;

	protected RouteLine(LatLng starting, LatLng terminal, List<T> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		int distance = 0;
		for (T step : steps) {
			distance += step.getDistance();
		}
		return distance;
	}

	public int getDuration() {
		int duration = 0;
		for (T step : steps) {
			duration += step.getDuration();
		}
		return duration;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}
}
