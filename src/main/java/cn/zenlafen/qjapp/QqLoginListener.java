/*
 * QQ SDK listener for the login step of LoginActivity. onComplete casts the reply to JSON, saves
 * the openid and asks the SDK for the user's profile with the activity's QQ token. Cancel and
 * error are only logged.
 */
package cn.zenlafen.qjapp;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;

/**
 * QQ login callback. On success it stores the openid through setOpenId, then requests user info,
 * which QqUserInfoListener handles.
 */
public class QqLoginListener implements com.tencent.tauth.IUiListener {
    LoginActivity activity;
    
    public QqLoginListener(LoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {
        DebugLog.log("cancel-----------");
    }

    @Override
    public void onComplete(Object arg0) {
        try {
            DebugLog.log("login-----------");
            // A reply without openid throws and is only printed, so the profile request never
            // starts and the user sees nothing.
            JSONObject userInfo = (JSONObject) arg0;
            ((MyApplication)activity.getApplication()).setOpenId(userInfo.getString("openid"));
            com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(activity, activity.qqApi.getQQToken());
            info.getUserInfo(new QqUserInfoListener(activity));
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    @Override
    public void onError(com.tencent.tauth.UiError arg0) {
        DebugLog.log("error--------");
    }

}
