/*
 * Extends WebViewClient without overriding any callback, and keeps a reference to its
 * NewsActivity.
 */
package cn.zenlafen.qjapp;

import android.webkit.WebViewClient;

/**
 * Keeps the links of the news page inside wv_news.
 */
class NewsWebViewClient extends WebViewClient {
	final NewsActivity activity;

	NewsWebViewClient(NewsActivity activityIn) {
		super();
		this.activity = activityIn;
	}
}
