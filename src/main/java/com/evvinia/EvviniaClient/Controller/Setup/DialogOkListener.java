package com.evvinia.EvviniaClient.Controller.Setup;

import android.content.DialogInterface;

/**
 * Closes the "请输入推荐人" prompt so the name can be typed.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
    final AddRecommenderController controller;

    DialogOkListener(AddRecommenderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing is sent or focused; the input stays as it was behind the prompt.
        dialog.dismiss();
    }
}
