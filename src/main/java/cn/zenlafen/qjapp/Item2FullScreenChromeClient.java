/*
 * Moves WebView video into and out of fullscreen. onShowCustomView puts the supplied view in the
 * activity's videoContainer, hides contentLayout and keeps the callback, while onHideCustomView
 * reverses this and asks for portrait. The activity's customView field marks whether a fullscreen
 * view is showing, so a second show request is refused through onCustomViewHidden.
 */
package cn.zenlafen.qjapp;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;

class Item2FullScreenChromeClient extends WebChromeClient {
	private CustomViewCallback customViewCallback;
	final Item2Activity activity;
	private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	Item2FullScreenChromeClient(Item2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onHideCustomView() {
		activity.fullscreen = false;
		activity.contentLayout.setVisibility(View.VISIBLE);
		if (activity.customView != null) {
			activity.customView.setVisibility(View.GONE);
			activity.videoContainer.removeView(activity.customView);
			activity.customView = null;
			activity.videoContainer.setVisibility(View.GONE);
			// Failures from the stored callback are swallowed so the portrait request still runs.
			try {
				customViewCallback.onCustomViewHidden();
			} catch (Exception ignored) {
			}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			CustomViewCallback customViewCallback) {
		activity.fullscreen = true;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (activity.customView != null) {
			customViewCallback.onCustomViewHidden();
			return;
		}
		if (Item2Activity.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			activity.videoContainer.addView(view);
			activity.customView = view;
			this.customViewCallback = customViewCallback;
			// Read after the landscape request above, and re-applied once the views are swapped.
			this.savedOrientation = activity.getRequestedOrientation();
			activity.contentLayout.setVisibility(View.INVISIBLE);
			activity.videoContainer.setVisibility(View.VISIBLE);
			activity.videoContainer.bringToFront();
			activity.setRequestedOrientation(this.savedOrientation);
		}
	}

	@Override
	public void onShowCustomView(View paramView,
			CustomViewCallback customViewCallback) {
		// Passes the last saved orientation, which is portrait until a view has been shown, then
		// also lets WebChromeClient run its own handling.
		onShowCustomView(paramView, this.savedOrientation, customViewCallback);
		super.onShowCustomView(paramView, customViewCallback);
	}
}
