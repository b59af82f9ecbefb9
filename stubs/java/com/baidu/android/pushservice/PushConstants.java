// Stand-in for the push service SDK's constants: the login type that HomeController passes, and the
// broadcast actions and extras that PushManager sends and FrontiaPushMessageReceiver reads.
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;

	/** Result of a method call (bind, unbind, set/del/list tags); EXTRA_METHOD tells which. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** A pass-through message: EXTRA_MESSAGE and EXTRA_CUSTOM_CONTENT. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** A click on a notification: EXTRA_NOTIFICATION_TITLE, EXTRA_NOTIFICATION_CONTENT, EXTRA_CUSTOM_CONTENT. */
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";
	public static final String METHOD_SET_TAGS = "method_set_tags";
	public static final String METHOD_DEL_TAGS = "method_del_tags";
	public static final String METHOD_LIST_TAGS = "method_list_tags";

	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	/** String ArrayLists. */
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_TAGS = "tags";

	public static final String EXTRA_MESSAGE = "message_string";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
	public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
}
