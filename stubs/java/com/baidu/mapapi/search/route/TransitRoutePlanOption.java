// Stand-in for the search SDK's transit route request (transit needs the city).
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
	PlanNode from;
	PlanNode to;
	String city;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
