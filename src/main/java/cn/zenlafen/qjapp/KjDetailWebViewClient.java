/*
 * Holds KjDetailActivity. With no overrides, WebViewClient's inherited callbacks apply.
 */
package cn.zenlafen.qjapp;

import android.webkit.WebViewClient;

/**
 * The bargain detail page's client: links open inside the same WebView.
 */
class KjDetailWebViewClient extends WebViewClient {
	final KjDetailActivity activity;

	KjDetailWebViewClient(KjDetailActivity activity) {
		this.activity = activity;
	}
}
