/*
 * Receives push-service callbacks and turns them into app state and navigation. A successful bind
 * stores the ids in the PushStateManager singleton, and a successful unbind only raises its change
 * flag. A tapped notification is routed by the "url" field in its custom JSON. With a URL, the URL
 * is parked in PendingUrlHolder and then either the whole app is relaunched or the current
 * controller is brought forward. Without one, HomeController is opened. The tag callbacks are
 * empty.
 */
package com.evvinia.EvviniaClient.BaiduNotification;

import android.content.Context;
import android.content.Intent;

import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Common.PendingUrlHolder;
import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
	public PushMessageReceiver() {
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.baidu.frontia.api.FrontiaPushMessageReceiver#onBind(android.
	 * content.Context, int, java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		// Only errorCode 0 touches the shared state; on any other code the previously stored
		// appId, userId and channelId stay as they were.
		if (errorCode == 0) {
			PushStateManager state = PushStateManager.getInstance();
			// The same flag is raised by a successful onUnbind, which leaves the stored ids in
			// place.
			state.bindStateChanged = true;
			state.appId = appid;
			state.userId = userId;
			state.channelId = channelId;
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.baidu.frontia.api.FrontiaPushMessageReceiver#onDelTags(android.
	 * content.Context, int, java.util.List, java.util.List, java.lang.String)
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List sucessTags, List failTags,
			String requestId) {
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.baidu.frontia.api.FrontiaPushMessageReceiver#onListTags(android.
	 * content.Context, int, java.util.List, java.lang.String)
	 */
	@Override
	public void onListTags(Context context, int errorCode, List tags, String requestId) {
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.baidu.frontia.api.FrontiaPushMessageReceiver#onMessage(android.
	 * content.Context, java.lang.String, java.lang.String)
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		if (customContentString != null & customContentString != "") {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				if (customJson.isNull("url")) {
					customJson.getString("url");
				}
				if (customJson.isNull("type")) {
					customJson.getString("type");
				}
			} catch (JSONException e) {
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.baidu.frontia.api.FrontiaPushMessageReceiver#onNotificationClicked
	 * (android.content.Context, java.lang.String, java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		// url stays null when the custom content is null or is not valid JSON, because the
		// JSONException is swallowed; a missing or JSON-null "url" key also leaves it null, and
		// every such tap ends in the final branch that opens HomeController.
		String url = null;
		if (customContentString != null & customContentString != "") {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				customJson.put("msg", description);
				if (!customJson.isNull("url")) {
					url = customJson.getString("url");
				}

			} catch (JSONException e) {
			}
		}

		/**
		 * 根据url跳转相应页面
		 */
		if (url != null && url.length() > 0) {
			Intent intent = null;
			BaseController activity = AppState.getInstance().controller;
			// The app is relaunched when HomeController is not active or AppState holds no current
			// controller; only when both are present is the current controller reused.
			if (!HomeController.isActive || activity == null) {
				/*
				 * 执行程序重新启动的操作
				 */
				System.out.println("--------------------->1gs");
				// The launch intent carries no URL, so the URL reaches the started screen only
				// through PendingUrlHolder, which is set before the activity is started.
				intent = context.getPackageManager().getLaunchIntentForPackage(
						context.getPackageName());
				// 保存推送的url
				PendingUrlHolder.setUrl(url);
				// NEW_TASK is required because the start is issued from the application context
				// rather than an activity; CLEAR_TOP finishes any activities above an existing
				// instance of the launch activity in its task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent);
			} else {
				/*
				 * 跳转至当前画面
				 */
				intent = new Intent();
				if (url != null && url.length() > 0) {
					// 保存推送的url
					PendingUrlHolder.setUrl(url);
				}
				// SINGLE_TOP lets an instance of the current controller that is already on top
				// receive this intent instead of a new copy being created; the URL again travels
				// only through PendingUrlHolder, since the intent has no extras.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				// The target class comes from the controller instance held in AppState, so the tap
				// lands on whatever screen is current at that moment.
				intent.setClass(context.getApplicationContext(), activity.getClass()); // 参数1：上下文；参数2：Java类名
				context.getApplicationContext().startActivity(intent);
			}
		} else {
			// NEW_TASK is needed here for the same reason as above: the start comes from the
			// application context.
			Intent intent = new Intent();
			intent.setClass(context.getApplicationContext(), HomeController.class); // 参数1：上下文；参数2：Java类名
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.baidu.frontia.api.FrontiaPushMessageReceiver#onSetTags(android.
	 * content.Context, int, java.util.List, java.util.List, java.lang.String)
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List sucessTags, List failTags,
			String requestId) {
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.baidu.frontia.api.FrontiaPushMessageReceiver#onUnbind(android.
	 * content.Context, int, java.lang.String)
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// Unbinding does not clear appId, userId or channelId; only the change flag records it.
		if (errorCode == 0) {
			PushStateManager.getInstance().bindStateChanged = true;
		}
	}
}
