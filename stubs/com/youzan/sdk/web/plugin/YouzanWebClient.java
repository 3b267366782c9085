// Stand-in for the shop SDK's WebViewClient (com.youzan.sdk.web.plugin.YouzanWebClient): shop links load in the same WebView.
package com.youzan.sdk.web.plugin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YouzanWebClient extends WebViewClient {
	public YouzanWebClient() {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
