// Stand-in for the shop SDK's logger (com.youzan.sdk.Logger), used by the project's com/youzan/sdk/http files.
package com.youzan.sdk;

import android.util.Log;

public final class Logger {
	private static final String TAG = "YouzanSdk";

	private Logger() {
	}

	public static void debug(Object message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}
}
