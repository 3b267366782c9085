package cn.zenlafen.qjapp;

import android.webkit.WebViewClient;

/**
 * The bargain detail page's client: links open inside the same WebView.
 */
class DetailWebViewClient extends WebViewClient {
	final KjDetailActivity activity;

	DetailWebViewClient(KjDetailActivity activity) {
		this.activity = activity;
	}
}
