/*
 * Timer task that, once a second, asks ProgressHandler to refresh the seek bar while the video
 * plays.
 */
package cn.zenlafen.qjapp.utils;

import java.util.TimerTask;

/** 
* @ClassName: ProgressTask 
* @Description:更新进度条 
*/
class ProgressTask extends TimerTask{

		final VideoPlayer player;
		ProgressTask(VideoPlayer player){
			this.player = player;
		}
		
		@Override
		public void run() {
			//如果媒体播放器正在播放，进度条指针跟随播放时间移动
			if(player.player !=null && player.player.isPlaying() && !player.seekBar.isPressed()){
				player.progressHandler.sendEmptyMessage(0);
			}
		}
	}
