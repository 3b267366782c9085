// Stand-in for the shop SDK's hostname verifier (com.youzan.sdk.http.SdkHostnameVerifier): HttpConnection installs it
// process-wide, so it only delegates to the platform's default verifier (captured before it is replaced).
package com.youzan.sdk.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkHostnameVerifier implements HostnameVerifier {
	// Class initialisation runs at the first "new SdkHostnameVerifier()", before HttpConnection hands it to
	// setDefaultHostnameVerifier, so this is the platform's verifier.
	private static final HostnameVerifier PLATFORM = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		if (PLATFORM == null || PLATFORM instanceof SdkHostnameVerifier) {
			return false;
		}
		return PLATFORM.verify(hostname, session);
	}
}
