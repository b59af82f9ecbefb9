package com.evvinia.EvviniaClient.Controller;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the step list scroll by itself: its parents may not take over the gesture.
 */
final class ListTouchListener implements View.OnTouchListener {
    final MapViewController controller;

    ListTouchListener(MapViewController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the list itself; only the parents' interception is
        // blocked.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
