// Stand-in for the shop SDK's configuration holder (com.youzan.sdk.core.host.MainHostActivity): app id, app secret and
// user agent, set once by YouzanSDK.init(...) where the app starts.
package com.youzan.sdk.core.host;

public class MainHostActivity {
	private static final MainHostActivity INSTANCE = new MainHostActivity();

	private volatile String appId;
	private volatile String appSecret;
	private volatile String userAgent;

	public static MainHostActivity getInstance() {
		return INSTANCE;
	}

	public void configure(String appId, String appSecret, String userAgent) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.userAgent = userAgent;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getUserAgent() {
		return userAgent;
	}
}
