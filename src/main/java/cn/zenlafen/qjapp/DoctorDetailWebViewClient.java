/*
 * Holds DoctorDetailActivity. No callback is overridden here, so WebViewClient's own handling
 * applies.
 */
package cn.zenlafen.qjapp;

import android.webkit.WebViewClient;

/**
 * The doctor article page's client: links open inside the same WebView.
 */
class DoctorDetailWebViewClient extends WebViewClient {
	final DoctorDetailActivity activity;

	DoctorDetailWebViewClient(DoctorDetailActivity activity) {
		this.activity = activity;
	}
}
