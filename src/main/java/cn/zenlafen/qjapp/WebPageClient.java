/*
 * A WebView client for the web page screen that logs when a page starts and finishes loading. It
 * hides the wait view once any page finishes and leaves URL handling to the default.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenlafen.qjapp.utils.DebugLog;

class WebPageClient extends WebViewClient {
	final WebViewActivity activity;
	WebPageClient(WebViewActivity activityIn) {
		super();
		this.activity = activityIn;
	}
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		DebugLog.log("start---------");
		super.onPageStarted(view, url, favicon);
    }
    @Override
    public void onPageFinished(WebView view, String url) {
    	// WebViewChromeClient also hides this view when a title arrives, so whichever event comes
    	// first clears it.
    	activity.waitView.setVisibility(View.INVISIBLE);
		DebugLog.log("end---------");
		super.onPageFinished(view, url);
    }
}
