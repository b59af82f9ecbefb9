/*
 * Holds app-wide state in one lazily created singleton: the main-thread handler, the application
 * context, the foreground controller, the last location fix, the app info and the JS engine. It
 * also starts screens and system intents. When a controller is in the foreground, it launches them
 * from that controller; otherwise it uses the context with a new-task flag. Launch parameters go
 * into the intent as JSON text, which BaseController.onCreate parses back.
 */
package com.evvinia.EvviniaClient.Common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;
import com.baidu.location.LocationClient;

import org.json.JSONObject;

/**
 * 应用状态：主线程Handler、当前Controller、定位结果与JS引擎
 */
public final class AppState {
	private static AppState instance;

	public Handler handler;
	public Context context;
	/** 当前在前台的Controller */
	public BaseController controller;
	public double latitude;
	public double longitude;
	public String city;
	/** 应用信息，如{"version":"1.0"} */
	public JSONObject appInfo;
	public LocationClient locationClient;
	public LocationListener locationListener;
	public JsRegistry jsRegistry;

	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	/**
	 * 打开一个Controller，params作为启动参数
	 */
	public void startController(Class<?> controllerClass, JSONObject params) {
		// The params are sent as a string extra under the resource-defined name, so the receiving
		// controller must parse that text.
		Intent intent = new Intent(context, controllerClass);
		if (params != null) {
			intent.putExtra(context.getString(R.string.intent_extra_name_formData), params.toString());
		}
		// With a controller in the foreground, the screen is opened for a result with request code
		// 0.
		if (controller != null) {
			controller.startActivityForResult(intent, 0);
		} else {
			startActivity(intent);
		}
	}

	/**
	 * 拨打电话
	 */
	public void callPhone(String number) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * 用浏览器打开网址
	 */
	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private void startActivity(Intent intent) {
		if (controller != null) {
			controller.startActivity(intent);
		} else {
			// Android requires the new-task flag when an activity is started from a non-Activity
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
