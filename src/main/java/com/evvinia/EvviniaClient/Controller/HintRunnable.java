/*
 * Sets the gesture lock screen's hint text to the string given at construction whenever it is run.
 */
package com.evvinia.EvviniaClient.Controller;

/**
 * Shows a hint under the gesture pad.
 */
final class HintRunnable implements Runnable {
    final GestureLockController controller;
    private final String hint;

    HintRunnable(GestureLockController controller, String hint) {
        this.controller = controller;
        this.hint = hint;
    }

    @Override
    public final void run() {
        controller.hintText.setText(hint);
    }
}
