// Stand-in for the search SDK's transit route line and its steps (a walking step has no vehicle).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep extends RouteStep {
		private final String instructions;
		private final VehicleInfo vehicleInfo;

		TransitStep(int distance, int duration, LatLng entrance, String instructions, VehicleInfo vehicleInfo) {
			super(distance, duration, entrance);
			this.instructions = instructions;
			this.vehicleInfo = vehicleInfo;
		}

		public String getInstructions() {
			return instructions;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}

	TransitRouteLine(LatLng starting, LatLng terminal, List<TransitStep> steps) {
		super(starting, terminal, steps);
	}
}
