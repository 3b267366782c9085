/*
 * Plays the video at the "url" extra in a VideoView with a MediaController. Preparation and
 * touches are handled by VideoPreparedListener and VideoTouchListener. onStop pauses playback and
 * onDestroy stops it.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zenlafen.qjapp.utils.DebugLog;

public class VideoViewActivity extends Activity {
	TextView titleView;
	VideoView videoView;
	Button backButton;
	MediaController mediaController;
	boolean started = false;
//初始化控件
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_videoview);
		videoView = (VideoView) findViewById(R.id.vv_videoview);
		backButton = (Button) findViewById(R.id.btn_back);
		mediaController = new MediaController(this);
		// The view and the controller are linked both ways so the controller's buttons drive this
		// VideoView.
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
	}
//返回按钮
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_videoview);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		DebugLog.log(url);
		initViews();
		videoView.setVideoURI(Uri.parse(url));
		// The controls are shown before the video is ready; the prepared listener runs once the
		// source has loaded.
		mediaController.show();
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pausing when hidden keeps audio from playing on while another screen is visible.
		videoView.pause();
	}
}
