/*
 * Draws a transit route on a Baidu map. It uses the app's own start and end icons only while the
 * controller's customIcon flag is set.
 */
package com.evvinia.EvviniaClient.Controller;

import com.evvinia.orchid.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;

final class MapTransitRouteOverlay extends TransitRouteOverlay {
    final MapViewController controller;

    public MapTransitRouteOverlay(MapViewController controller, BaiduMap baiduMap) {
        super(baiduMap);
        this.controller = controller;
    }

    @Override
    public final BitmapDescriptor getStartMarker() {
        // The flag is read on every call, so a change affects markers fetched afterward. When the
        // flag is false, the method returns null and supplies no icon.
        return controller.customIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
    }

    @Override
    public final BitmapDescriptor getTerminalMarker() {
        return controller.customIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
    }
}
