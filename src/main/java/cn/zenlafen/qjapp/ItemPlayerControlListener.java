/*
 * Handles taps on the item screen's player controls, branching on which view was clicked. The play
 * button first loads videoUrl and afterwards toggles pause and resume, keeping the danmaku view in
 * step. The fullscreen button swaps between an embedded 250dp player and a landscape full-window
 * one, and taps on the video surface show or hide the bottom control bar.
 */
package cn.zenlafen.qjapp;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.DensityUtils;

class ItemPlayerControlListener implements OnClickListener {
	final ItemActivity activity;

	ItemPlayerControlListener(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a URL, every control does nothing, including fullscreen and surface taps.
		if (activity.videoUrl == null || activity.videoUrl.equals("")) {
			return;
		}
		if (v == activity.playButton) {
			// playing records that the video has been loaded once, not whether it is currently
			// running.
			if (activity.playing) {
				if (activity.playerController.isPlaying()) {
					activity.playButton.setText("播放");
					activity.playerController.pause();
					activity.danmakuView.pause();
				} else {
					activity.playButton.setText("暂停");
					activity.playerController.start();
					// danmakuView.resume() is called only if start actually left the player playing.
					if (activity.playerController.isPlaying()) {
						activity.danmakuView.resume();
					}
				}
			}else{
				activity.playButton.setText("暂停");
				activity.playing = true;
				DebugLog.log("url--------" + activity.videoUrl);
				activity.playerController.loadVideo(activity.videoUrl);
			}

		} else if (v == activity.fullscreenButton) {
			if (activity.isFullscreen) {
				activity.fullscreenButton.setText("全屏");
				activity.isFullscreen = false;

				// Restores the embedded layout: full width, 250dp tall and 50dp below the top, in
				// portrait, with the header and lower sections shown again.
				LayoutParams layotParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DensityUtils.dp2px(activity, 250.0F));
				layotParams.setMargins(0,
						DensityUtils.dp2px(activity, 50.0F), 0, 0);
				activity.topLayout.setLayoutParams(layotParams);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				activity.belowLayout.setVisibility(View.VISIBLE);
                activity.headLayout.setVisibility(View.VISIBLE);
			} else {
				activity.fullscreenButton.setText("还原");
				activity.isFullscreen = true;
				
				// Fills the whole parent with no margins and hides the surrounding sections for
				// landscape viewing.
				LayoutParams layotParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				layotParams.setMargins(0,
						0, 0, 0);
				activity.topLayout.setLayoutParams(layotParams);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				activity.belowLayout.setVisibility(View.GONE);
                activity.headLayout.setVisibility(View.GONE);
			}
		} else if(v == activity.videoSurface){
			if(activity.bottomLayout.getVisibility() == View.VISIBLE){
				activity.bottomLayout.setVisibility(View.INVISIBLE);
			}else{
				activity.bottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
