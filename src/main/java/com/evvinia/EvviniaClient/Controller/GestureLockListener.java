/*
 * Drives the gesture lock's state machine each time a pattern is drawn. Every drawing raises the
 * controller's retry count. In states 0 and 3 the pattern is checked against the stored one.
 * States 1 and 4 keep a first drawing, and states 2 and 5 confirm it. The listener reads and
 * changes the controller's fields directly.
 */
package com.evvinia.EvviniaClient.Controller;

import com.evvinia.EvviniaClient.GestureLock.GestureCompleteListener;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.PrefUtil;
import com.evvinia.EvviniaClient.util.PrefsStore;
import com.evvinia.orchid.R;

final class GestureLockListener implements GestureCompleteListener {
    final GestureLockController controller;

    GestureLockListener(GestureLockController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPatternComplete(String password) {
        // The count rises for every drawing, including ones made while setting a new pattern, and
        // is reset only after a successful check.
        controller.retryCount++;
        switch (controller.state) {
            case 0:
            case 3:
                // Verify the drawn pattern against the stored one
                String pwd = PrefsStore.read(controller.getBaseContext(), PrefUtil.makeKey("gesture_pwd" + controller.username));
                if (CipherKeyManager.getInstance().verify(pwd, password.getBytes())) {
                    controller.lockView.scheduleReset(0l);
                    controller.onPatternMatched(password);
                    controller.retryCount = 0;
                } else {
                    // After the fifth failed check, the gesture is cleared and the user must log
                    // in again. Before that, the message shows the tries left: with a count of 2,
                    // it says 3.
                    if (controller.retryCount >= 5) {
                        controller.clearGestureAndRelogin();
                    } else {
                        controller.lockView.showErrorAndReset(controller.getString(R.string.gesture_lock_err_2, 5 - controller.retryCount), 500l);
                    }
                }
                break;
            case 1:
            case 4:
                // First drawing of a new pattern
                controller.firstPattern = password;
                controller.lockView.scheduleReset(0l);
                // Moves 1 to 2 or 4 to 5, so the next drawing is taken as the confirmation.
                controller.state++;
                break;
            case 2:
            case 5:
                // Confirmation drawing must match the first one
                if (controller.firstPattern != null && controller.firstPattern.equals(password)) {
                    controller.saveGesturePattern(password);
                } else {
                    controller.lockView.showErrorAndReset(controller.getString(R.string.gesture_lock_err_1), 500l);
                    // On a mismatch, the state goes back to the first-drawing step and the pattern
                    // is asked for again.
                    controller.state--;
                }
                break;
        }
        // Runs after every branch, and also for any state outside 0 to 5.
        controller.showRetryHint();
    }
}
