package com.evvinia.EvviniaClient.Controller;

import android.content.DialogInterface;

/**
 * Relogin chosen after a forgotten pattern: the stored pattern is cleared and the login starts.
 */
final class ForgetPwdListener implements DialogInterface.OnClickListener {
    final GestureLockController controller;

    ForgetPwdListener(GestureLockController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored. Any click on this listener clears the pattern and starts
        // the login.
        controller.clearGestureAndRelogin();
    }
}
