/*
 * Keeps the WebView hidden while a page loads and shows it once loading finishes, and loads every
 * followed link in this same WebView.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class Item2WebViewClient extends WebViewClient {
	final Item2Activity activity;

	Item2WebViewClient(Item2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, final String url) {
		view.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String curl, Bitmap bitmap) {
		view.setVisibility(View.INVISIBLE);
		super.onPageStarted(view, curl, bitmap);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// Loads the link here directly, then returns the base class's answer.
		view.loadUrl(url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
