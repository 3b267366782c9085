// Stand-in for the push service SDK's PushManager: startWork binds the app with its api key. There is no
// push server here, so the stand-in answers at once with the RECEIVE broadcast (method_bind) that the
// app's PushMessageReceiver turns into onBind: error 0 with ids made from the key, or 1 without a key.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PushManager {
	private static int requestCount = 0;

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(++requestCount));
		if (loginType != PushConstants.LOGIN_TYPE_API_KEY || TextUtils.isEmpty(apiKey)) {
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 1);
		} else {
			String device = context.getPackageName() + "/" + apiKey;
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
			intent.putExtra(PushConstants.EXTRA_APP_ID, String.valueOf(Math.abs((long) apiKey.hashCode())));
			intent.putExtra(PushConstants.EXTRA_USER_ID, String.valueOf(Math.abs((long) device.hashCode())));
			intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, String.valueOf(Math.abs((long) (device + "#channel").hashCode())));
		}
		context.sendBroadcast(intent);
	}
}
