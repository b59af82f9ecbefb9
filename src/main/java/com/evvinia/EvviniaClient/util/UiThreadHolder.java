package com.evvinia.EvviniaClient.util;

/**
 * Stays 0 until startup sets it.
 */
public final class UiThreadHolder {
	/** Id of the UI thread, set at startup. */
	public static long mainThreadId;
}
