package com.evvinia.EvviniaClient.Common;

/**
 * A url from a push notification, kept until the home screen opens it.
 */
public final class PendingUrlHolder {
	/**
	 * Static, so it lasts only as long as the process. It is null when nothing is pending.
	 */
	private static String url;

	public static String getUrl() {
		return url;
	}

	public static void setUrl(String url) {
		PendingUrlHolder.url = url;
	}
}
