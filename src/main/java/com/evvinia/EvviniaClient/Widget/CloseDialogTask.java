package com.evvinia.EvviniaClient.Widget;

/**
 * Runs on the worker thread after the job; closes the dialog on the UI thread.
 */
final class CloseDialogTask implements Runnable {
    final LoadingDialog dialog;

    CloseDialogTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Dialog calls must run on the UI thread, so the close is posted from here.
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.stopAnimation();
                dialog.dismiss();
            }
        });
    }
}
