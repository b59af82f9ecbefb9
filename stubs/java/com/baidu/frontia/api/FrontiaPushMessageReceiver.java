// Stand-in for the push SDK's receiver base: onReceive hands the push broadcasts (actions and extras
// in com.baidu.android.pushservice.PushConstants) to the callbacks that the app's receiver overrides.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public FrontiaPushMessageReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (PushConstants.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(PushConstants.EXTRA_MESSAGE),
					intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT));
		} else if (PushConstants.ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT),
					intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT));
		} else if (PushConstants.ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
			int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
			String requestId = intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID);
			List<String> successTags = intent.getStringArrayListExtra(PushConstants.EXTRA_SUCCESS_TAGS);
			List<String> failTags = intent.getStringArrayListExtra(PushConstants.EXTRA_FAIL_TAGS);
			if (PushConstants.METHOD_BIND.equals(method)) {
				onBind(context, errorCode, intent.getStringExtra(PushConstants.EXTRA_APP_ID),
						intent.getStringExtra(PushConstants.EXTRA_USER_ID),
						intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID), requestId);
			} else if (PushConstants.METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if (PushConstants.METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, errorCode, successTags, failTags, requestId);
			} else if (PushConstants.METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, errorCode, successTags, failTags, requestId);
			} else if (PushConstants.METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, errorCode, intent.getStringArrayListExtra(PushConstants.EXTRA_TAGS), requestId);
			}
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
