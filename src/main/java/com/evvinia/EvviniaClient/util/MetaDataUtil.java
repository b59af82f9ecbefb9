/*
 * Reads a string from the manifest's application meta-data through PackageManager, under the app's
 * own package name.
 */
package com.evvinia.EvviniaClient.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MetaDataUtil {
	/** The application's &lt;meta-data&gt; value of that name; null if absent. */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none. Bundle.getString also returns null
			// for non-string values.
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
