/*
 * A chrome client for the trade WebView whose title override only delegates, so all behavior comes
 * from YouzanChromeClient.
 */
package cn.zenlafen.qjapp;

import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanChromeClient;

class TradeWebChromeClient extends YouzanChromeClient {
	final TradeActivity activity;
	TradeWebChromeClient(TradeActivity activityIn) {
		super();
		this.activity = activityIn;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

}
