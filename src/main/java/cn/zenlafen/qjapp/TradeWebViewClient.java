/*
 * A WebView client for the trade page that passes URL loading decisions straight to
 * YouzanWebClient unchanged.
 */
package cn.zenlafen.qjapp;

import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanWebClient;

class TradeWebViewClient extends YouzanWebClient {
	
	final TradeActivity activity;
	TradeWebViewClient(TradeActivity activityIn) {
		super();
		this.activity = activityIn;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		return super.shouldOverrideUrlLoading(webView, url);
	}
	
}
