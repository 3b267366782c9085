/*
 * Moves a VideoPlayer's seek bar to match playback on the handler's thread, driven by messages
 * from ProgressTask.
 */
package cn.zenlafen.qjapp.utils;

import android.os.Handler;
import android.os.Message;

//处理进度条UI线程的handler
class ProgressHandler extends Handler{

		final VideoPlayer player;
		
		ProgressHandler(VideoPlayer player){
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			int position = player.player.getCurrentPosition();
			int duration = player.player.getDuration();
			if(duration>0){
				// Scales position to the bar's range, e.g. max 100, 30000 ms of 120000 ms gives
				// 25; the duration check avoids dividing by zero.
				player.seekBar.setProgress(player.seekBar.getMax() *position/duration);
			}
		}
	}
