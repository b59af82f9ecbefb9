package com.evvinia.EvviniaClient.GestureLock;

import java.util.TimerTask;

/**
 * Runs on the view's Timer after the delay: clears the drawn pattern and redraws the view.
 */
final class ResetTask extends TimerTask {
	final GestureLockView view;

	ResetTask(GestureLockView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// This runs on the Timer thread, so the redraw must use postInvalidate, not invalidate.
		view.clearSelection();
		view.postInvalidate();
	}
}
