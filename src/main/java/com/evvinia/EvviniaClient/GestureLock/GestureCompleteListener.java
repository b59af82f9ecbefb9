package com.evvinia.EvviniaClient.GestureLock;

/**
 * Told of each pattern drawn on a GestureLockView.
 */
public interface GestureCompleteListener {
	/** The pattern as its string of point indexes, e.g. "0124". */
	void onPatternComplete(String password);
}
