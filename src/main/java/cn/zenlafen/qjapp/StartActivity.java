/*
 * Shows the start screen and schedules StartRedirectTask once on a Timer thread after 3000 ms; the
 * Timer is kept in a field so that onDestroy can cancel it.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;

/**
 * 程序启动欢迎界面，在指定毫秒后跳转到正式界面
 */
public class StartActivity extends Activity {
	
	Timer timer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		timer.schedule(new StartRedirectTask(this), 3000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the start screen early drops the pending redirect.
		timer.cancel();
	}
}
