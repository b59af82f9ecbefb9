// Stand-in for the map SDK's overlay helper (overlayutil): puts a route line's start, step and end
// markers on a BaiduMap, takes them off again, and fits the map status to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private final List<Marker> markers = new ArrayList<Marker>();
	RouteLine<? extends RouteStep> line;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The start icon; null is the default one. Asked again on each addToMap. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end icon; null is the default one. Asked again on each addToMap. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/**
	 * Only markers are added here; the SDK's route overlays also draw the route itself as a line.
	 */
	public final void addToMap() {
		markers.add(baiduMap.addOverlay(new MarkerOptions().position(line.getStarting()).icon(getStartMarker())));
		// The first step begins at the start marker; the others get a node marker each.
		for (int i = 1; i < line.getAllStep().size(); i++) {
			markers.add(baiduMap.addOverlay(new MarkerOptions().position(line.getAllStep().get(i).getEntrance())));
		}
		markers.add(baiduMap.addOverlay(new MarkerOptions().position(line.getTerminal()).icon(getTerminalMarker())));
	}

	public final void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (Marker marker : markers) {
			LatLng p = marker.getPosition();
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		// Each zoom level halves the degrees shown; levels run from 3 to 19.
		double span = Math.max(Math.max(north - south, east - west), 1e-6);
		float zoom = (float) Math.max(3, Math.min(19, Math.log(360 / span) / Math.log(2)));
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng((south + north) / 2, (west + east) / 2), zoom));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}
}
