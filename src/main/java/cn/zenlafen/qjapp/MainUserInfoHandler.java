/*
 * Handles the profile reply for MainActivity, stored in userInfo. A what of 0 is a network
 * failure; otherwise res picks a toast. On code 2, nick, score and the optional head go to
 * MyApplication, with savedSessionId used as both token and session id and savedUserId as the
 * phone. The loading view closes on every path.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;

class MainUserInfoHandler extends Handler {
    MainActivity activity;
    
    MainUserInfoHandler(MainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0) {
            activity.toastUtil.show("请检查网络连接..");
        } else {
            try {
                activity.userInfo = (JSONObject)msg.obj;
                DebugLog.log(activity.userInfo.toString());
                String resultCode = activity.userInfo.getString("res");
                if(resultCode.equals("0")) {
                    activity.toastUtil.show("接口失败");
                } else if(resultCode.equals("1")) {
                    activity.toastUtil.show("参数错误");
                } else if(resultCode.equals("2")) {
                    //个人信息已返回，获取参数，保存至application
                    String name = activity.userInfo.getString("nick");
                    // head is optional; without it, the stored avatar URL keeps its old value.
                    if(activity.userInfo.has("head")){
                        String avatar = activity.userInfo.getString("head");
                        ((MyApplication)activity.getApplication()).setAvatarUrl(avatar);
                    }
                    // getInt throws if score is missing or not a number. The catch then shows the
                    // data-error toast and skips the saves below, though the avatar URL may
                    // already be set.
                    Integer score = activity.userInfo.getInt("score");
                    String token = activity.savedSessionId;
                    ((MyApplication)activity.getApplication()).setNickname(name);
                    ((MyApplication)activity.getApplication()).setScore(score);
                    ((MyApplication)activity.getApplication()).setToken(token);
                    ((MyApplication)activity.getApplication()).setSessionId(activity.savedSessionId);
                    ((MyApplication)activity.getApplication()).setPhone(activity.savedUserId);
                    // sessionId is copied onto the activity only after a res of 2, so a rejected
                    // saved session is never taken up here.
                    activity.sessionId = activity.savedSessionId;
                } else if(resultCode.equals("3")) {
                    activity.toastUtil.show("签名错误");
                } else if(resultCode.equals("4")) {
                    activity.toastUtil.show("登录过期");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toastUtil.show("返回数据错误");
            }
        }
        activity.loadingHelper.dismiss();
    }
}
