// Stand-in for the map SDK's marker: a position and icon kept on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		this.map = map;
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void remove() {
		map.markers.remove(this);
	}
}
