/*
 * Handles the news WebView's fullscreen requests by swapping the supplied view into the activity's
 * video container and back out. Show hides the content container, stores the callback and forces
 * landscape. Hide restores the content, detaches the view, notifies the stored callback and
 * returns to portrait. The page title falls back to the WebView's title when the activity has none
 * of its own.
 */
package cn.zenlafen.qjapp;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.zenlafen.qjapp.utils.DebugLog;

/**
 * Moves WebView fullscreen video into videoContainer and back. At most one view is active, held in
 * activity.customView.
 */
class NewsChromeClient extends WebChromeClient {
	
	// Video
	private CustomViewCallback callback;
	// 竖屏
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	final NewsActivity activity;
	
	NewsChromeClient(NewsActivity activityIn) {
		super();
		this.activity = activityIn;
	}
	
	/**
     * 进入全屏模式时
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
    	// Delegates to the three-argument overload with the last stored orientation, then lets the
    	// base class run.
    	onShowCustomView(view, orientation, callback);
    	super.onShowCustomView(view, callback);
    }
    
    /**
     * 进入全屏模式时
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		DebugLog.log("show-------------------");
		activity.isFullScreen = true;
		// 选择为横屏
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// isFullScreen and landscape have already been set when this early exit rejects a second
		// view.
		if (activity.customView != null) {
			// 已有全屏view时直接结束新的全屏
			callback.onCustomViewHidden();
			return;
		}
		// 仅在系统SDK版本>=14时添加全屏view
		if (NewsActivity.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Below API 14 nothing is attached and customView stays null, so a later hide only
			// restores the content and skips the teardown.
			activity.videoContainer.addView(view);
			activity.customView = view;
			this.callback = callback;
			// This is read after landscape was requested above, so the stored value and the
			// request on the next line are both landscape.
			orientation = activity.getRequestedOrientation();
			activity.contentContainer.setVisibility(View.INVISIBLE);
			activity.videoContainer.setVisibility(View.VISIBLE);
			activity.videoContainer.bringToFront();
			activity.setRequestedOrientation(orientation);
		}
    }
    
    /**
     * 退出全屏模式时
     */
    @Override public void onHideCustomView() {
		DebugLog.log("hide-------------------");
		activity.isFullScreen = false;
		activity.contentContainer.setVisibility(View.VISIBLE);
		if (activity.customView != null) {
			activity.customView.setVisibility(View.GONE);
			activity.videoContainer.removeView(activity.customView);
			activity.customView = null;
			activity.videoContainer.setVisibility(View.GONE);
			// Any exception from the stored callback is swallowed, so the portrait request below
			// still runs.
			try {
				callback.onCustomViewHidden();
			} catch (Exception ignored) { }
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The WebView's title fills in only when no news title was supplied.
        if (activity.newsTitle == null || activity.newsTitle.equals("")) {
        	activity.titleView.setText(title);
        }
    }
}
