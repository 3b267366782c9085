/*
 * Main-thread handler for MineActivity's logout request. It closes the loading view first, then
 * reports a network failure for what 0 or reads res from the reply. On code 2 it clears the
 * session in MyApplication and in the "login" preferences and drops LoginActivity's static
 * wxUserInfo. It then broadcasts "jump_to_columns" with msg 88 for a receiver to act on.
 */
package cn.zenlafen.qjapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Handles the logout reply. The reply is stored in the resultJson field.
 */
class LogoutHandler extends Handler {
    MineActivity activity;
    
    LogoutHandler(MineActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingHelper.dismiss();
        if(msg.what == 0) {
            activity.toastUtil.show("请检查网络连接..");
        } else {
            try {
                activity.resultJson = (JSONObject)msg.obj;
                String resultCode = activity.resultJson.getString("res");
                if(resultCode.equals("0")) {
                    activity.toastUtil.show("接口失败");
                } else if(resultCode.equals("1")) {
                    activity.toastUtil.show("参数错误");
                } else if(resultCode.equals("2")) {
                    ((MyApplication)activity.getApplication()).setSessionId(null);
                    SharedPreferences sp = activity.getSharedPreferences("login", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    // The keys are set to empty strings, not removed, so readers of these entries
                    // get "" and not their default value after logout.
                    editor.putString("sessionid", "");
                    editor.putString("user_id", "");
                    editor.commit();
                    LoginActivity.wxUserInfo = null;
                    // The action string and extra 88 must match the receiver that listens for
                    // them; this handler itself switches no screen.
                    Intent i = new Intent("jump_to_columns");  
                    i.putExtra("msg", 88);  
                    activity.sendBroadcast(i);  
                } else if(resultCode.equals("3")) {
                    activity.toastUtil.show("签名错误");
                } else if(resultCode.equals("4")) {
                    activity.toastUtil.show("登录过期");
                }
            } catch (Exception e) {
                activity.loadingHelper.dismiss();
                e.printStackTrace();
                activity.toastUtil.show("返回数据错误");
            }
        }
    }
    
}
