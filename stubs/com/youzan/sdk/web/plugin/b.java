// Stand-in for the shop SDK's WebViewClient (com.youzan.sdk.web.plugin.b): shop links load in the same WebView.
package com.youzan.sdk.web.plugin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class b extends WebViewClient {
	public b() {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
