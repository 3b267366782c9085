// Stand-in for the shop SDK's WebView binding (com.youzan.sdk.d): d.a(activity, webView) gives a builder that sets the
// shop's WebViewClient / WebChromeClient on the WebView; the built d goes back in the page history and takes
// activity results (the stand-in opens no file chooser, so none is pending).
package com.youzan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.youzan.sdk.web.plugin.a_2;
import com.youzan.sdk.web.plugin.b;

public class d {
	private final Activity activity;
	private final WebView webView;

	private d(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/** start binding the shop to a WebView */
	public static Builder a(Activity activity, WebView webView) {
		return new Builder(activity, webView);
	}

	/** hide the shop page's own top bar: the stand-in's shop page draws none */
	public void a(boolean hide) {
	}

	/** go back one page; false when there is no page to go back to */
	public boolean a() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	/** hand an activity result to the page; false when the page waits for none */
	public boolean a(int requestCode, Intent data) {
		return false;
	}

	public static class Builder {
		private final Activity activity;
		private final WebView webView;

		Builder(Activity activity, WebView webView) {
			this.activity = activity;
			this.webView = webView;
		}

		public Builder a(b client) {
			webView.setWebViewClient(client);
			return this;
		}

		public Builder a(a_2 client) {
			webView.setWebChromeClient(client);
			return this;
		}

		public d a() {
			webView.getSettings().setJavaScriptEnabled(true);
			return new d(activity, webView);
		}
	}
}
