package com.evvinia.EvviniaClient.Widget.GuideView;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Runs once the layout has been drawn: takes the hole from rect, places the images and redraws.
 */
final class ArrangeGuideTask implements Runnable {
	final GuideLayout layout;
	final RectF rect;

	ArrangeGuideTask(GuideLayout layout, RectF rect) {
		this.layout = layout;
		this.rect = rect;
	}

	@Override
	public final void run() {
		Rect showRect = new Rect();
		// The hole is kept in whole pixels; round takes each edge to the nearest integer.
		rect.round(showRect);
		// The hole is set first so that arrangeViews places the images around it.
		layout.setShowRect(showRect);
		GuideLayout.arrangeViews(layout);
		layout.invalidate();
	}
}
