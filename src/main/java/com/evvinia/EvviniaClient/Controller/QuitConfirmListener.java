package com.evvinia.EvviniaClient.Controller;

import android.content.DialogInterface;

/**
 * Confirmed "quit the app": closes every screen of the app.
 */
final class QuitConfirmListener implements DialogInterface.OnClickListener {
    final DistributeIndexController controller;

    QuitConfirmListener(DistributeIndexController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // finishAffinity closes this activity and every one below it in the task that shares its
        // affinity.
        controller.finishAffinity();
    }
}
