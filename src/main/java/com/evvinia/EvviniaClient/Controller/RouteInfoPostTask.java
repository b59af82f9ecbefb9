package com.evvinia.EvviniaClient.Controller;

/**
 * Measures the route panel and collapses it below the screen edge, so that only its handle (the
 * first child) shows; panelHeight is that negative bottom margin.
 */
final class RouteInfoPostTask implements Runnable {
    final MapViewController controller;

    RouteInfoPostTask(MapViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The panel is still hidden (gone), so it is measured rather than read from its layout.
        controller.routeInfoLayout.measure(0, 0);
        // For example, with a 40 px handle and a 300 px panel, panelHeight is -260. A bottom
        // margin of -260 leaves only the handle above the edge.
        controller.panelHeight = controller.routeInfoLayout.getChildAt(0).getMeasuredHeight()
                - controller.routeInfoLayout.getMeasuredHeight();
        controller.updatePanelMargin();
    }
}
