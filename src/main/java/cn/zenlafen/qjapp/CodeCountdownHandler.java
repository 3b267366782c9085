/*
 * Tick handler for the LoginActivity code countdown. Each message shows the current count, then
 * lowers it.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

class CodeCountdownHandler extends Handler {
    LoginActivity activity;
    
    CodeCountdownHandler(LoginActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The count is shown before it is lowered, so from 60 the text reads 60 down to 2. On the
        // tick that reaches 0, the label at once replaces the 1.
        activity.sendCodeText.setText(""+activity.countdown);
        activity.countdown--;
        if(activity.countdown <= 0){
            //倒数到0
            activity.counting = false;
            activity.timer.cancel();
            activity.sendCodeText.setText("获取验证码");
        }
    }

}
