package cn.zenlafen.qjapp;

import android.os.Bundle;
import android.text.TextUtils;

import cn.zenlafen.qjapp.utils.DebugLog;

/**
 * Weibo SDK login callbacks. The no-argument onCancel() only shows a cancel toast.
 */
class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
    LoginActivity activity;
    
    WeiboAuthListener(LoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {
        activity.toast.show("取消登录");
    }

    @Override
    public void onComplete(Bundle values) {
        DebugLog.log(values.keySet().toString());
        activity.weiboToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
        String accessToken = activity.weiboToken.getToken();
        String strUid = activity.weiboToken.getUid();
        String nickname = values.getString("com.sina.weibo.intent.extra.NICK_NAME");
        activity.weiboToken.getRefreshToken();
        // On success the uid is kept through setOpenId. The profile fetch runs on a new thread
        // because network calls cannot run on the main thread.
        if(activity.weiboToken.isSessionValid()) {
            ((MyApplication)activity.getApplication()).setOpenId(strUid);
            activity.toast.show("授权成功");
            new Thread(new WeiboUserInfoTask(this, accessToken, strUid, nickname)).start();
        } else {
            String code = values.getString("code");
            String msg = "授权失败";
            // The code value is added to the message only when it is present.
            if(!TextUtils.isEmpty(code)) {
                msg += "\nObtained the code: " + code;
            }
            activity.toast.show(msg);
        }
        
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException we) {
        activity.toast.show("Auth exception : " + we.getMessage());
    }

}
