/*
 * Stops the wallet ScrollView and its ancestors from taking over a touch gesture that starts on
 * this view.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.evvinia.orchid.R;

final class HomeWalletTouchListener implements View.OnTouchListener {
    final HomeController controller;

    HomeWalletTouchListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ((ScrollView) controller.findViewById(R.id.home_container_wallet)).requestDisallowInterceptTouchEvent(true);
        // Returns false so the touch is not consumed and the view still handles it.
        return false;
    }
}
