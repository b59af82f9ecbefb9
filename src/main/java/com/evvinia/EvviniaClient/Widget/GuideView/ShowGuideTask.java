/*
 * Runnable that builds the guide PopupWindow for a GuideManager and shows it below the manager's
 * anchor view. It stores the window in manager.popupWindow and hands itself to a
 * PopupTouchInterceptor, which receives the touch events dispatched to the popup.
 */
package com.evvinia.EvviniaClient.Widget.GuideView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evvinia.EvviniaClient.util.DensityUtil;
import com.evvinia.orchid.R;

final class ShowGuideTask implements Runnable {
	final GuideManager manager;

	ShowGuideTask(GuideManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		manager.popupWindow = new PopupWindow(manager.context);
		// Inflated without a parent because the popup window is the container; the WRAP_CONTENT
		// sizes below come from this view.
		View contentView = LayoutInflater.from(manager.context).inflate(R.layout.guideview, null);
		manager.popupWindow.setContentView(contentView);
		manager.popupWindow.setBackgroundDrawable(manager.context.getResources().getDrawable(android.R.color.transparent));
		manager.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		manager.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A style of 0 turns off the window animation, so the popup appears at once.
		manager.popupWindow.setAnimationStyle(0);
		manager.popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));
		// Making the popup focusable lets it receive key events such as back.
		manager.popupWindow.setFocusable(true);
		// showAsDropDown places the popup relative to the anchor's bottom-left corner, shifted by
		// the dp offsets converted to pixels.
		manager.popupWindow.showAsDropDown(manager.anchorView,DensityUtil.dipToPx(manager.context,manager.xOffset), DensityUtil.dipToPx(manager.context,manager.yOffset));
	}
}
