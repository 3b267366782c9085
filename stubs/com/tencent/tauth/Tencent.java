// Stand-in for the QQ Open SDK's Tencent entry point and the QQ app behind it: login always succeeds
// and answers (on the main thread, as the real callback comes) with openid, access_token and expires_in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	/** What the stand-in QQ account answers with. */
	public static final String OPENID = "qq_openid_0001";
	public static final String ACCESS_TOKEN = "qq_access_token_0001";
	public static final String EXPIRES_IN = "7776000";

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		// Unlike the QQ SDK, which opens QQ or a web page for the user to approve, this always
		// answers success with the fixed values and never calls onCancel.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = new JSONObject();
				try {
					answer.put("ret", 0);
					answer.put("openid", OPENID);
					answer.put("access_token", ACCESS_TOKEN);
					answer.put("expires_in", EXPIRES_IN);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
					return;
				}
				token.setOpenId(OPENID);
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
