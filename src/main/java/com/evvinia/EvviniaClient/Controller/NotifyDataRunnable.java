package com.evvinia.EvviniaClient.Controller;

/**
 * Refreshes the record list after records were added.
 */
final class NotifyDataRunnable implements Runnable {
    final AdvanceCardController controller;

    NotifyDataRunnable(AdvanceCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The adapter must be notified on the UI thread, hence this Runnable.
        controller.recordAdapter.notifyDataSetChanged();
    }
}
