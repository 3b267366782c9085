// Stand-in for the Weibo SDK's SsoHandler and the Weibo app behind it: authorize always succeeds and
// answers (on the main thread, as the real callback comes) with uid, access_token, expires_in,
// refresh_token and the account's nick name.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	/** What the stand-in Weibo account answers with. */
	public static final String UID = "1000000001";
	public static final String ACCESS_TOKEN = "weibo_access_token_0001";
	public static final String EXPIRES_IN = "157679999";
	public static final String NICK_NAME = "微博用户";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", UID);
				values.putString("access_token", ACCESS_TOKEN);
				values.putString("expires_in", EXPIRES_IN);
				values.putString("refresh_token", "weibo_refresh_token_0001");
				values.putString("com.sina.weibo.intent.extra.NICK_NAME", NICK_NAME);
				listener.onComplete(values);
			}
		});
	}

	/**
	 * Empty in this stub, since authorize answers by itself; in the Weibo SDK this passes the
	 * Weibo app's activity result on to the listener.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
