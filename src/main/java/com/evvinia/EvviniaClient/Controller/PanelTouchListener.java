package com.evvinia.EvviniaClient.Controller;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the route panel stay there and do not move the map below it.
 */
final class PanelTouchListener implements View.OnTouchListener {
    final MapViewController controller;

    PanelTouchListener(MapViewController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Consuming every event keeps taps and drags on the panel from reaching the map
        // underneath.
        return true;
    }
}
