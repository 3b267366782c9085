/*
 * Starts playback as soon as the media player reports it is prepared, and hides the activity's
 * title view at that moment.
 */
package cn.zenlafen.qjapp;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final VideoViewActivity activity;
	VideoPreparedListener(VideoViewActivity activityIn) {
		this.activity = activityIn;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		activity.titleView.setVisibility(View.INVISIBLE);
	}

}
