/*
 * Shows or hides the fullscreen button each time a finger lifts off the video.
 */
package cn.zenlafen.qjapp;

import android.view.MotionEvent;
import android.view.View;

class LiveVideoTouchListener implements View.OnTouchListener {

	final LiveActivity activity;

	LiveVideoTouchListener(LiveActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当触摸视频的时候显示或隐藏全屏按钮
	 *
	 * @param view  触摸的视图控件
	 * @param event 当前触摸的事件
	 * @return 返回是否处理完
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.fullButton.getVisibility() == View.VISIBLE) {
				activity.fullButton.setVisibility(View.INVISIBLE);
			} else {
				activity.fullButton.setVisibility(View.VISIBLE);
			}
		}
		// Returning true consumes every event, including ACTION_DOWN, which the view must accept
		// to receive the later ACTION_UP at all.
		return true;
	}
}
