/*
 * Handles the profile reply that follows a login on LoginActivity, kept in thirdResponse. A what
 * of 0 is a network failure; otherwise res picks a toast. On code 2 it stores nick, score, the
 * optional head URL and a token in MyApplication, then ends the activity with result code 2. The
 * loading dialog closes on every path.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;

class ProfileResultHandler extends Handler {
    LoginActivity activity;
    
    ProfileResultHandler(LoginActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0) {
            activity.toast.show("请检查网络连接..");
        } else {
            try {
                activity.thirdResponse = (JSONObject)msg.obj;
                DebugLog.log(activity.thirdResponse.toString());
                String resultCode = activity.thirdResponse.getString("res");
                if(resultCode.equals("0")) {
                    activity.toast.show("接口失败");
                } else if(resultCode.equals("1")) {
                    activity.toast.show("参数错误");
                } else if(resultCode.equals("2")) {
                    //个人信息已返回，获取参数，保存至application
                    String name = activity.thirdResponse.getString("nick");
                    // head may be missing; then the avatar URL already in MyApplication stays as
                    // it is.
                    if(activity.thirdResponse.has("head")){
                        String avatar = activity.thirdResponse.getString("head");
                        ((MyApplication)activity.getApplication()).setAvatarUrl(avatar);
                    }
                    // A missing or non-numeric score throws here and lands in the catch. Nickname,
                    // score and token then go unsaved, and the activity stays open.
                    Integer score = activity.thirdResponse.getInt("score");
                    // The reply carries no token: the login token is the session just stored.
                    String token = ((MyApplication)activity.getApplication()).getSessionId();
                    ((MyApplication)activity.getApplication()).setNickname(name);
                    ((MyApplication)activity.getApplication()).setScore(score);
                    ((MyApplication)activity.getApplication()).setToken(token);
                    // Result 2 is the value the calling activity receives when login has
                    // completed.
                    activity.setResult(2);
                    activity.finish();
                } else if(resultCode.equals("3")) {
                    activity.toast.show("签名错误");
                } else if(resultCode.equals("4")) {
                    activity.toast.show("登录过期");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toast.show("返回数据错误");
            }
        }
        activity.loadingDialog.dismiss();
    }

}
