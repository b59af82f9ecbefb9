// Stand-in for the map SDK's BaiduMap: keeps the map type, markers, map status and listeners it is
// given; nothing is rendered.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final List<Marker> markers = new ArrayList<Marker>();
	private int mapType = MAP_TYPE_NORMAL;
	private MapStatusUpdate status;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(this, options.position, options.icon);
		markers.add(marker);
		return marker;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		status = update;
	}

	/**
	 * Neither click listener is ever called in this stub; the SDK calls them when the map or a
	 * marker is tapped.
	 */
	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	// No info window is ever shown by this stand-in, so there is nothing to hide.
	public void hideInfoWindow() {
	}

	public void clear() {
		markers.clear();
	}
}
