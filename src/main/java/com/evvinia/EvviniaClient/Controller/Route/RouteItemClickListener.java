/*
 * List listener that records the tapped row and its route line, then hands the choice to the map
 * screen.
 */
package com.evvinia.EvviniaClient.Controller.Route;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped route line of the current mode's result becomes the selection, which is handed to the
 * map screen.
 */
final class RouteItemClickListener implements AdapterView.OnItemClickListener {
    final RouteSearchController controller;

    RouteItemClickListener(RouteSearchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored first; if mode is none of the three, selectedRouteLine keeps its old
        // value.
        controller.selectedIndex = position;
        if ("drive".equals(controller.mode)) {
            // The row position indexes straight into the mode's route lines, so the list rows must
            // follow that order.
            controller.selectedRouteLine = controller.nowResultDrive.getRouteLines().get(position);
        } else if ("transit".equals(controller.mode)) {
            controller.selectedRouteLine = controller.nowResultTransit.getRouteLines().get(position);
        } else if ("walk".equals(controller.mode)) {
            controller.selectedRouteLine = controller.nowResultWalk.getRouteLines().get(position);
        }
        // Runs for every tap, whatever the mode.
        controller.finishWithSelectedRoute();
    }
}
