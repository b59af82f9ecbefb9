package com.evvinia.EvviniaClient.Widget;

import android.view.View;

/**
 * The cancel button does what back does: posts cancelTask, when set, on the shared app handler.
 */
final class CancelClickListener implements View.OnClickListener {
    final LoadingDialog dialog;

    CancelClickListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // With no cancelTask set, the click does nothing and the dialog stays open.
        if (dialog.cancelTask != null) {
            dialog.handler.post(dialog.cancelTask);
        }
    }
}
