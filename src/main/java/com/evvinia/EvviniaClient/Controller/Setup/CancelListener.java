package com.evvinia.EvviniaClient.Controller.Setup;

import android.content.DialogInterface;

/**
 * "返回修改": closes the confirmation and keeps the typed name for editing.
 */
final class CancelListener implements DialogInterface.OnClickListener {
    final AddRecommenderController controller;

    CancelListener(AddRecommenderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This dismisses without calling the script. Nothing is submitted until "确认提交" is chosen.
        dialog.dismiss();
    }
}
