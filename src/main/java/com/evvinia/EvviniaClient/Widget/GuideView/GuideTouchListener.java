/*
 * Dismisses the manager's popup window when a touch on the guide lifts, reading the popup from the
 * manager only at that moment.
 */
package com.evvinia.EvviniaClient.Widget.GuideView;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the guide closes it.
 */
final class GuideTouchListener implements View.OnTouchListener {
	final GuideManager manager;

	GuideTouchListener(GuideManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && manager.popupWindow != null) {
			manager.popupWindow.dismiss();
		}
		// Returning true consumes every touch, down and move included.
		return true;
	}
}
