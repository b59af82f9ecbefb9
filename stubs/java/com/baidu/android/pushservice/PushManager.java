// Stand-in for the push service SDK's PushManager: startWork records that the service started and
// answers with a bind broadcast (PushConstants.ACTION_RECEIVE, METHOD_BIND) to the app's own receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
	private static boolean started;

	public static void startWork(Context context, int loginType, String apiKey) {
		started = true;
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		// Without an api key there is nothing to bind to.
		if (apiKey == null || apiKey.length() == 0) {
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 1);
		} else {
			// The ids are derived from this installation (package) and the api key.
			String device = context.getPackageName();
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
			intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
			intent.putExtra(PushConstants.EXTRA_USER_ID, idOf(device));
			intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, idOf(device + ":" + apiKey));
		}
		context.sendBroadcast(intent);
	}

	/** Whether startWork has been called in this process. */
	public static boolean isPushEnabled(Context context) {
		return started;
	}

	private static String idOf(String seed) {
		return Long.toString(UUID.nameUUIDFromBytes(seed.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
	}
}
