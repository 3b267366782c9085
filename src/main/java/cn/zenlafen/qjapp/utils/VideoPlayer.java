/*
 * Plays video from a path or URL on a given SurfaceView and keeps a SeekBar in step with playback.
 * The MediaPlayer is created lazily in surfaceCreated, so loadVideo, start, pause and isPlaying
 * need the surface to exist first. From construction on, a Timer runs ProgressTask every second,
 * which posts to ProgressHandler to move the bar. loadVideo prepares the media and onPrepared
 * starts playback. release stops the timer and frees the player, ending progress updates.
 */
package cn.zenlafen.qjapp.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/** 
* @ClassName: VideoPlayer 
* @Description: 视频播放器
*/
public class VideoPlayer 
	implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,
	MediaPlayer.OnPreparedListener,SurfaceHolder.Callback{

	
	/**播放器**/
	public MediaPlayer player; 
	/**定时器（用于更新进度条）**/
	private Timer timer = new Timer();
	/**定时发送进度更新消息的任务**/
	TimerTask progressTask = new ProgressTask(this);
	
	/**
	 * Built with Handler's no-argument constructor during field setup, so it runs on the looper of
	 * the thread that creates the VideoPlayer, which must be the UI thread for seek bar updates.
	 */
	Handler progressHandler = new ProgressHandler(this);
	/**视频容器**/
	private SurfaceHolder holder;
	/**进度条**/
	SeekBar seekBar;
	
	/**
	 * Filled in onPrepared; zero means no video size was reported.
	 */
	private int videoWidth,videoHeight;

	/**
	 * Only registers for surface callbacks; the MediaPlayer does not exist until surfaceCreated
	 * runs.
	 */
	public VideoPlayer(SurfaceView surfaceView,SeekBar seekBar){
		this.seekBar = seekBar;
		
		holder = surfaceView.getHolder();
	     //增加surface的holder的回调 
        holder.addCallback(this); 
        //设置Surface不需要维护自己的缓冲区 
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
        
        //定时器用于更新进度条
        timer.schedule(progressTask, 0, 1000);
	}
	
	/**
	* @Title: loadVideo 
	* @Description: 加载新视频
	* @param videoPath    视频本地路径或下载路径
	 */
	public void loadVideo(String videoPath){
		// prepare() blocks until the source is ready; playback is started from onPrepared, not
		// here.
		try {
			//重置文件
			player.reset();
			//设置视频源为收到的视频
			player.setDataSource(videoPath);
			//准备播放器
			player.prepare();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}

	}
	
	/**
	* @Title: isPlaying 
	* @Description: 是否正在播放
	 */
	public boolean isPlaying(){
		return player.isPlaying();
	}
	
	/**
	 * Like pause and isPlaying, this needs the player created by surfaceCreated.
	 */
	public void start(){
		player.start();
	}
	
	public void pause(){
		player.pause();
	}
	public void stop(){
		if(player!=null){
			player.stop();
		}
	}
	public void release(){
		// Cancelling the timer also ends its thread.
		timer.cancel();
		if(player!=null){
			// A progress update still queued would ask the released player for its position.
			progressHandler.removeMessages(0);
			player.release();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		//缓冲进度
		seekBar.setSecondaryProgress(bufferingProgress);
		//当前播放进度
		int duration = player.getDuration();
		// Computed only for the log, e.g. max 100 at 45000 of 90000 ms gives 50; zero duration
		// yields 0 instead of dividing.
		int currentProgress = duration > 0 ? seekBar.getMax()*player.getCurrentPosition()/duration : 0;
		Log.e(currentProgress+"% play",bufferingProgress+"% buffer");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	    //通过onPrepared播放
	    videoWidth = player.getVideoWidth();
	    videoHeight = player.getVideoHeight();
	    // Media without a video size, such as audio only, is prepared but not started
	    // automatically.
	    if(videoHeight != 0 && videoWidth != 0){
	    	mp.start();
	    }
	    Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		   Log.e("mediaPlayer", "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 try {
			   // A recreated surface reuses the existing player and only reattaches the display.
			   if (player == null) {
				   player = new MediaPlayer();
				   //设置显示视频显示在SurfaceView上
				   player.setDisplay(this.holder);
				   //音轨为音乐
				   player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				   player.setOnBufferingUpdateListener(this);
				   player.setOnPreparedListener(this);
			   }else{
				   player.setDisplay(this.holder);
			   }
		  } catch (Exception e) {
			  Log.e("mediaPlayer", "error", e);
		  }
		 Log.e("mediaPlayer", "surface created");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("mediaPlayer", "surface destroyed");
	}

	
	

}
