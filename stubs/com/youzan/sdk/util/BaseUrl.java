// Stand-in for the shop SDK's API address helper (com.youzan.sdk.util.BaseUrl): the base URL is a setting (the app sets
// it from the string resource youzan_base_url through YouzanSDK.init), and an API path is appended to it.
package com.youzan.sdk.util;

public final class BaseUrl {
	private static volatile String base;

	private BaseUrl() {
	}

	public static void setBase(String baseUrl) {
		base = baseUrl;
	}

	/** base + apiPath; null when no base is set */
	public static String getBaseUrl(String apiPath) {
		String b = base;
		if (b == null || b.length() == 0) {
			return null;
		}
		if (apiPath == null || apiPath.length() == 0) {
			return b;
		}
		if (b.endsWith("/") && apiPath.startsWith("/")) {
			return b + apiPath.substring(1);
		}
		if (!b.endsWith("/") && !apiPath.startsWith("/")) {
			return b + "/" + apiPath;
		}
		return b + apiPath;
	}
}
