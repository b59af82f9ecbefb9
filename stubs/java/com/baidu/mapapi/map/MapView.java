// Stand-in for the map SDK's MapView: an inflatable plain View (no tiles are drawn) that holds the
// BaiduMap keeping the map's markers and status.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// Lifecycle hooks of the renderer; a plain view has nothing to pause, resume or release.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
