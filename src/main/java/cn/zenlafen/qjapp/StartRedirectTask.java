/*
 * A timer task bound to the start screen whose run replaces that screen with the welcome screen.
 */
package cn.zenlafen.qjapp;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 跳转至欢迎页面
 */
class StartRedirectTask extends TimerTask {
	final StartActivity activity;
	
	StartRedirectTask(StartActivity activityIn) {
		this.activity = activityIn;
	}
	@Override
    public void run() {

		Intent intent = new Intent(activity, WelcomeActivity.class);
        
        activity.startActivity(intent);
        // Finishing removes the start screen from the back stack, so pressing back does not return
        // to it.
        activity.finish();
    }
}
