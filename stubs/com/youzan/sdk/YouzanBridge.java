// Stand-in for the shop SDK's WebView binding (com.youzan.sdk.YouzanBridge): build(activity, webView) gives a builder that
// sets the shop's WebViewClient / WebChromeClient on the WebView; the created bridge goes back in the page history and takes
// activity results (the stand-in opens no file chooser, so none is pending).
package com.youzan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class YouzanBridge {
	private final Activity activity;
	private final WebView webView;

	private YouzanBridge(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/** start binding the shop to a WebView */
	public static Builder build(Activity activity, WebView webView) {
		return new Builder(activity, webView);
	}

	/** hide the shop page's own top bar: the stand-in's shop page draws none */
	public void hideTopbar(boolean hide) {
	}

	/** go back one page; false when there is no page to go back to */
	public boolean pageGoBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	/** hand an activity result to the page; false when the page waits for none */
	public boolean isReceiveFileForWebView(int requestCode, Intent data) {
		return false;
	}

	public static class Builder {
		private final Activity activity;
		private final WebView webView;

		Builder(Activity activity, WebView webView) {
			this.activity = activity;
			this.webView = webView;
		}

		public Builder setWebClient(YouzanWebClient client) {
			webView.setWebViewClient(client);
			return this;
		}

		public Builder setChromeClient(YouzanChromeClient client) {
			webView.setWebChromeClient(client);
			return this;
		}

		public YouzanBridge create() {
			webView.getSettings().setJavaScriptEnabled(true);
			return new YouzanBridge(activity, webView);
		}
	}
}
