package com.evvinia.EvviniaClient.Controller;

import android.content.DialogInterface;

/**
 * "确定" on the missing-plugin notice: closes it, so the user can install the plugin and tap buy
 * again.
 */
final class PluginDialogClickListener implements DialogInterface.OnClickListener {
    final HomeController controller;

    PluginDialogClickListener(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This only dismisses. No retry state is kept here, so a later tap on buy starts over.
        dialog.dismiss();
    }
}
