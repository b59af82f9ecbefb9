/*
 * Dialog listener that opens the package installer on the APK at apkPath.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * "确定": hands the copied APK to the package installer.
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
    final String apkPath;
    final Activity activity;

    InstallClickListener(String apkPath, Activity activity) {
        this.apkPath = apkPath;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Gives a file URI with the APK MIME type, so the system picks an installer for it.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        // The installer is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
