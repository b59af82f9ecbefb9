package com.evvinia.EvviniaClient.GestureLock;

/**
 * One of the nine points of the unlock pad: the top-left corner of its circle, its index and its
 * state.
 */
final class LockPoint {
	/**
	 * Drawing state of a point; every new point starts NORMAL.
	 */
	static final int NORMAL = 0;
	static final int SELECTED = 1;
	static final int ERROR = 2;

	float x;
	float y;
	int index;
	int state = NORMAL;

	/**
	 * index is not set here and stays 0 until the caller assigns it.
	 */
	LockPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
