/*
 * Toggles the live video between a portrait layout with header and footer and a landscape layout
 * filling the screen, keyed on activity.fullscreen.
 */
package cn.zenlafen.qjapp;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zenlafen.qjapp.utils.DensityUtils;

class LiveFullscreenClickListener implements View.OnClickListener {

	final LiveActivity activity;

	LiveFullscreenClickListener(LiveActivity activity) {
		this.activity = activity;
	}

	/**
	 * 全屏播放按钮的点击事件设置
	 */
	@Override
	public void onClick(View v) {
		// Only fullButton triggers a change, so clicks from any other view this listener is
		// attached to are ignored.
		if (v == activity.fullButton) {
			// The button label and the flag change together in both branches, so the label names
			// the action the next tap will perform.
			if (activity.fullscreen) {
				activity.fullButton.setText("全屏");
				activity.fullscreen = false;
				// 切换到小屏幕并设置播放窗口大小
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						DensityUtils.dip2px(activity, 250.0F));
				// Restores the fixed 250dp-high window with a 50dp top margin, both converted to
				// pixels by DensityUtils for the device density.
				params.setMargins(0, DensityUtils.dip2px(activity, 50.0F), 0, 0);
				activity.videoLayout.setLayoutParams(params);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				activity.bottomLayout.setVisibility(View.VISIBLE);
				activity.headLayout.setVisibility(View.VISIBLE);
			} else {
				activity.fullButton.setText("还原");
				activity.fullscreen = true;
				// 切换到大屏幕并设置播放窗口大小
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// Margins are reset to zero so the window fills its parent.
				params.setMargins(0, 0, 0, 0);
				activity.videoLayout.setLayoutParams(params);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// GONE, rather than INVISIBLE, frees the space the header and bottom bar took; the
				// portrait branch makes them VISIBLE again.
				activity.bottomLayout.setVisibility(View.GONE);
				activity.headLayout.setVisibility(View.GONE);
			}
		}
	}
}
