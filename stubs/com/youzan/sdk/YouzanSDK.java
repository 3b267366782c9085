// Stand-in for the shop SDK's entry point (com.youzan.sdk.YouzanSDK): init(...) configures the SDK where the app starts;
// asyncRegisterUser(user, callback) signs the user in with a POST to <base>user/register through the project's own
// com.youzan.sdk.http classes and calls callback.onCallback() when the reply carries a "data" object.
package com.youzan.sdk;

import org.json.JSONObject;

import com.youzan.sdk.core.host.MainHostActivity;
import com.youzan.sdk.http.JsonRequest;
import com.youzan.sdk.http.QueryError;
import com.youzan.sdk.http.ResponseCallback;
import com.youzan.sdk.util.BaseUrl;

public final class YouzanSDK {
	static final String REGISTER_PATH = "user/register";

	private YouzanSDK() {
	}

	/** configure the SDK: app id, app secret, user agent and the base URL of the shop's sign-in service */
	public static void init(String appId, String appSecret, String userAgent, String baseUrl) {
		MainHostActivity.getInstance().configure(appId, appSecret, userAgent);
		BaseUrl.setBase(baseUrl);
	}

	/** sign the user in; must be called on the main thread. On failure only a warning is logged. */
	public static void asyncRegisterUser(YouzanUser user, final Callback callback) {
		MainHostActivity host = MainHostActivity.getInstance();
		if (isEmpty(host.getAppId()) || isEmpty(host.getAppSecret())) {
			Logger.warn("sign-in without appId or appSecret: call YouzanSDK.init first");
			return;
		}
		JsonRequest request = new JsonRequest() {
			@Override
			protected Object parseData(JSONObject json) {
				return json;
			}
		};
		request.setCustomUrl(BaseUrl.getBaseUrl(REGISTER_PATH));
		add(request, "user_id", user.getUserId());
		add(request, "gender", String.valueOf(user.getGender()));
		add(request, "nick_name", user.getNickName());
		add(request, "token", user.getToken());
		add(request, "user_name", user.getUserName());
		request.execute(new ResponseCallback() {
			@Override
			public void onError(QueryError error) {
				Logger.warn("sign-in failed: " + error);
			}

			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onCallback();
				}
			}
		});
	}

	private static void add(JsonRequest request, String name, String value) {
		if (value != null) {
			request.addParam(name, value);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
