// Stand-in for the search SDK's walking route line and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep extends RouteStep {
		/**
		 * Unlike the SDK's walking step, it keeps no direction or exit.
		 */
		private final String instructions;

		WalkingStep(int distance, int duration, LatLng entrance, String instructions) {
			super(distance, duration, entrance);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	WalkingRouteLine(LatLng starting, LatLng terminal, List<WalkingStep> steps) {
		super(starting, terminal, steps);
	}
}
