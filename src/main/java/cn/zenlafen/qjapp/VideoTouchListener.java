/*
 * Toggles the video controls on each tap. Every ACTION_UP flips activity.started, showing the
 * controller and back button when it was true and hiding both when it was false.
 */
package cn.zenlafen.qjapp;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
	
	final VideoViewActivity activity;
	VideoTouchListener(VideoViewActivity activityIn) {
		this.activity = activityIn;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.started) {
				activity.started = false;
				activity.mediaController.show();
				activity.backButton.setVisibility(View.VISIBLE);
			} else {
				activity.started = true;
				activity.mediaController.hide();
				activity.backButton.setVisibility(View.INVISIBLE);
			}
		}
		// Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture's
		// events coming here.
		return true;
	}

}
