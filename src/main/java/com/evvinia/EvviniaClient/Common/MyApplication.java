package com.evvinia.EvviniaClient.Common;

import android.app.Application;
import android.os.Handler;

import com.baidu.mapapi.search.core.RouteLine;

import org.json.JSONObject;

/**
 * The application: runs the app's initialization and keeps what screens hand to each other.
 */
public class MyApplication extends Application {
	/** Query of the URI the app was launched with (deep link). */
	private String launchQuery;
	/** The route chosen on the route search screen, drawn by the map screen. */
	private RouteLine routeLine;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created on the main thread, so this Handler is bound to the main looper and its posts
		// run on the UI thread.
		new AppInitializer(this).initialize(new Handler());
		try {
			// If the package info cannot be read, this is only logged and appInfo stays unset.
			AppState.getInstance().appInfo = new JSONObject().put("version",
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getLaunchQuery() {
		return launchQuery;
	}

	public void setLaunchQuery(String launchQuery) {
		this.launchQuery = launchQuery;
	}

	public RouteLine getRouteLine() {
		return routeLine;
	}

	public void setRouteLine(RouteLine routeLine) {
		this.routeLine = routeLine;
	}
}
