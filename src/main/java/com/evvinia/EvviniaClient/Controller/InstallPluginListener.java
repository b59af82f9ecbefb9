package com.evvinia.EvviniaClient.Controller;

import android.content.DialogInterface;

/**
 * "确定" on the missing-plugin notice: closes it, so the user can install the plugin and tap buy
 * again.
 */
final class InstallPluginListener implements DialogInterface.OnClickListener {
    final DistributeIndexController controller;

    InstallPluginListener(DistributeIndexController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only closes the notice. Nothing is installed or retried here.
        dialog.dismiss();
    }
}
