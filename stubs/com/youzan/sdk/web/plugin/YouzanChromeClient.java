// Stand-in for the shop SDK's WebChromeClient (com.youzan.sdk.web.plugin.YouzanChromeClient): a plain WebChromeClient.
package com.youzan.sdk.web.plugin;

import android.webkit.WebChromeClient;

public class YouzanChromeClient extends WebChromeClient {
	public YouzanChromeClient() {
	}
}
