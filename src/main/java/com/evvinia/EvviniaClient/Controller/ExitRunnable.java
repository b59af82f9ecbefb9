package com.evvinia.EvviniaClient.Controller;

/**
 * After the screen has closed, calls the script function named by the exit action.
 */
final class ExitRunnable implements Runnable {
    final DistributeIndexController controller;

    ExitRunnable(DistributeIndexController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // exitAction is read when this runs, and is called with null data.
        DistributeIndexController.callJsFunction(controller.exitAction, null);
    }
}
