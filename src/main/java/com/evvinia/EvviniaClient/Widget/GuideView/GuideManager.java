/*
 * Shows a guide popup at most once per context class. The constructor builds a preference key from
 * a fixed string plus the context's class name, so each class has its own flag; if that flag is
 * not true it stores true at once and posts a ShowGuideTask on the anchor view. That task reads
 * this manager's context, anchor and offsets and writes the created window back into popupWindow.
 */
package com.evvinia.EvviniaClient.Widget.GuideView;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.evvinia.EvviniaClient.util.PrefsStore;
import com.evvinia.orchid.R;

import java.util.HashMap;
import java.util.Map;

public final class GuideManager {
	Context context;
	View anchorView;
	/**
	 * Created and assigned by ShowGuideTask; null until that task has run.
	 */
	PopupWindow popupWindow;
	GuideLayout guideLayout;
	/**
	 * Offsets are in dp and are converted to pixels when the popup is shown below the anchor.
	 */
	int xOffset;
	int yOffset;
	View.OnTouchListener touchListener;
	
	private final int minState = 0;
	private final int maxState = 3;
	
	int pendingState;
	
	GuideCallback guideCallback;

	public GuideManager(Context context, View anchor) {
		touchListener = new GuideTouchListener(this);
		this.context = context;
		anchorView = anchor;
		xOffset = -115;
		yOffset = 10;
		String name = context.getString(R.string.guideview_preferencesName);
		String hasShownKey = context.getString(R.string.guideview_key_hasShown) + "_" + context.getClass().getName();
		Map<String, Object> preference = PrefsStore.load(context, name);
		// A missing store, a missing key or a non-Boolean value all count as not yet shown.
		boolean hasShown = false;
		if(preference != null){
			if(preference.containsKey(hasShownKey)){
				if(preference.get(hasShownKey) instanceof Boolean){
					hasShown = (Boolean)preference.get(hasShownKey);
				}
			}
		}
		if(!hasShown){
			Map<String, Object> param = new HashMap<String, Object>();
			// The flag is written before the popup is posted, so the guide is marked as shown once
			// this branch runs, whether or not the popup appears.
			param.put(hasShownKey, true);
			PrefsStore.save(context, name, param);
			// Posting to the anchor defers showing to the UI thread's queue, after this
			// constructor has returned.
			anchor.post(new ShowGuideTask(this));
		}
	}
}
