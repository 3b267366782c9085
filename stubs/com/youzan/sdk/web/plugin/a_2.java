// Stand-in for the shop SDK's WebChromeClient (com.youzan.sdk.web.plugin.a_2): a plain WebChromeClient.
package com.youzan.sdk.web.plugin;

import android.webkit.WebChromeClient;

public class a_2 extends WebChromeClient {
	public a_2() {
	}
}
