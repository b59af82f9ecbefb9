package com.evvinia.EvviniaClient.Widget.GuideView;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch, inside the popup or outside it, closes the guide popup.
 */
final class PopupTouchInterceptor implements View.OnTouchListener {
	final ShowGuideTask task;

	PopupTouchInterceptor(ShowGuideTask task) {
		this.task = task;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// There is no action check, so the first event of a touch closes the popup.
		task.manager.popupWindow.dismiss();
		// true consumes the event.
		return true;
	}
}
