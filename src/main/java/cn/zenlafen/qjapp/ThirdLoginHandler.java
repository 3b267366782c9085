/*
 * Main-thread relay for third-party login. It stores the signed params from msg.obj in
 * loginParams, shows the loading dialog, and posts them to the third-party login URL on a new
 * thread, with the reply going to loginHandler.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;

class ThirdLoginHandler extends Handler {
    LoginActivity activity;
    
    ThirdLoginHandler(LoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loginParams = (JSONObject) msg.obj;
        
        activity.loadingDialog.show();
        new Thread(new HttpRequestTask(activity.loginParams, activity.loginResponse, activity.loginHandler, activity.getResources().getString(R.string.thirdlogin))).start();
    }

}
