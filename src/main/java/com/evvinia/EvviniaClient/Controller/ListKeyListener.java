package com.evvinia.EvviniaClient.Controller;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on the focused step list folds an expanded route panel instead of leaving the screen.
 */
final class ListKeyListener implements View.OnKeyListener {
    final MapViewController controller;

    ListKeyListener(MapViewController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !controller.panelExpanded) {
            return false;
        }
        // Both down and up are consumed, but the panel folds only on up, so one press folds it
        // once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            controller.onShowWalletPage(v);
        }
        return true;
    }
}
