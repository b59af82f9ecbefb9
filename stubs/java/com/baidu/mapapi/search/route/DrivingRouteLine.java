// Stand-in for the search SDK's driving route line and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static class DrivingStep extends RouteStep {
		private final String instructions;

		DrivingStep(int distance, int duration, LatLng entrance, String instructions) {
			super(distance, duration, entrance);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	DrivingRouteLine(LatLng starting, LatLng terminal, List<DrivingStep> steps) {
		super(starting, terminal, steps);
	}
}
