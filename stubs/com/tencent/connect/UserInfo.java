// Stand-in for the QQ Open SDK's UserInfo: getUserInfo answers (on the main thread) with the stand-in
// account's nickname and figureurl_qq_2, an avatar served by the backend stand-in.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	public static final String NICKNAME = "QQ用户";
	public static final String FIGURE_URL = "http://127.0.0.1:18080/media/img/qq_head.png";

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.getOpenId() == null) {
					listener.onError(new UiError(100030, "not logged in", null));
					return;
				}
				JSONObject answer = new JSONObject();
				try {
					answer.put("ret", 0);
					answer.put("nickname", NICKNAME);
					answer.put("figureurl_qq_2", FIGURE_URL);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
					return;
				}
				listener.onComplete(answer);
			}
		});
	}
}
