/*
 * Handles fullscreen video for the web page screen with the same flow as the news screen's chrome
 * client. Show moves the WebView's custom view into videoContainer, hides contentContainer and
 * requests landscape; hide reverses this and returns to portrait. activity.customView marks the
 * one active fullscreen view, and activity.inCustomView follows the show and hide calls. Title
 * updates fill the title only when none was given, and they hide the wait view.
 */
package cn.zenlafen.qjapp;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.zenlafen.qjapp.utils.DebugLog;

class WebViewChromeClient extends WebChromeClient {
	
	/**
	 * Holds the callback of the view currently shown, kept so onHideCustomView can notify it.
	 */
	private CustomViewCallback callback;
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;// 竖屏
	final WebViewActivity activity;
	WebViewChromeClient(WebViewActivity activityIn) {
		super();
		this.activity = activityIn;
	}
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
    	onShowCustomView(view, orientation, callback);
    	super.onShowCustomView(view, callback);
    }
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		DebugLog.log("show-------------------");
		// inCustomView and landscape are set before the duplicate check, so they apply even when a
		// second view is rejected.
		activity.inCustomView = true;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (activity.customView != null) {
			callback.onCustomViewHidden();// 同时只能有一个全屏
			return;
		}
		// On API levels below 14 the view is not attached and customView stays null, so hide skips
		// the teardown.
		if (WebViewActivity.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			activity.videoContainer.addView(view);
			activity.customView = view;
			this.callback = callback;
			orientation = activity.getRequestedOrientation();
			activity.contentContainer.setVisibility(View.INVISIBLE);
			activity.videoContainer.setVisibility(View.VISIBLE);
			activity.videoContainer.bringToFront();
			activity.setRequestedOrientation(orientation);
		}
    }

    @Override
	public void onHideCustomView() {
		DebugLog.log("hide-------------------");
		activity.inCustomView = false;
		activity.contentContainer.setVisibility(View.VISIBLE);
		if (activity.customView != null) {
			activity.customView.setVisibility(View.GONE);
			activity.videoContainer.removeView(activity.customView);
			activity.customView = null;
			activity.videoContainer.setVisibility(View.GONE);
			// Exceptions from the callback are ignored so the portrait request still runs.
			try {
				callback.onCustomViewHidden();
			} catch (Exception ignored) { }
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.title == null || activity.title.equals("")) {
        	activity.titleView.setText(title);
        }
        activity.waitView.setVisibility(View.INVISIBLE);
    }
}
