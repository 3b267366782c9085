// Stand-in for the Weibo SDK's Oauth2AccessToken: the token read from an authorisation answer
// (keys uid, access_token, expires_in in seconds, refresh_token).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid;
	private String token;
	private String refreshToken;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		// A null bundle gives an empty token here, whose isSessionValid is false, while the Weibo
		// SDK returns null instead.
		if (values == null) {
			return t;
		}
		t.uid = values.getString("uid");
		t.token = values.getString("access_token");
		t.refreshToken = values.getString("refresh_token");
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			try {
				t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			} catch (NumberFormatException e) {
				t.expiresTime = 0;
			}
		}
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
