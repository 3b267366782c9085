// Stand-in for the push service SDK's PushConstants: the broadcast actions the app's manifest declares, the
// extras the stand-in push service (PushManager) sends and PushMessageReceiver reads, and the login type for
// startWork.
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_RECEIVER_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	// RECEIVE: which call answers, its error code (0 = success) and its results
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_CODE = "error";
	public static final String METHOD_BIND = "bind";
	public static final String EXTRA_APP_ID = "app";
	public static final String EXTRA_USER_ID = "user";
	public static final String EXTRA_CHANNEL_ID = "channel";
	public static final String EXTRA_REQUEST_ID = "request";

	// MESSAGE and CLICK
	public static final String EXTRA_PUSH_MESSAGE_STRING = "message";
	public static final String EXTRA_NOTIFICATION_TITLE = "title";
	public static final String EXTRA_NOTIFICATION_CONTENT = "description";
	public static final String EXTRA_EXTRA = "custom";
}
