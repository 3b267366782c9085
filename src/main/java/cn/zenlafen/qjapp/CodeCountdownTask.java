/*
 * Timer task whose every run only sends an empty message with what 0 to LoginActivity's
 * countdownHandler, leaving all countdown work to that handler.
 */
package cn.zenlafen.qjapp;

import java.util.TimerTask;

/**
 * The timer runs on its own thread, so each tick is posted to countdownHandler instead of touching
 * views.
 */
class CodeCountdownTask extends TimerTask {
    LoginActivity activity;
    
    CodeCountdownTask(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownHandler.sendEmptyMessage(0);
    }
}
