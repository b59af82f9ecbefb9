package com.evvinia.EvviniaClient.Controller;

import android.view.animation.Animation;

/**
 * When the panel's slide ends, the slide is replaced by the margin of the new state.
 */
final class PanelAnimationListener implements Animation.AnimationListener {
    final MapViewController controller;

    PanelAnimationListener(MapViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing first drops the slide's end transform, so the view is not shifted a second time
        // when the new margin moves it.
        controller.routeInfoLayout.clearAnimation();
        controller.updatePanelMargin();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
