package cn.zenlafen.qjapp;

import android.os.Bundle;
import android.text.TextUtils;

import cn.zenlafen.qjapp.utils.DebugLog;

/**
 * Weibo SDK login callbacks. The no-argument a() only shows a cancel toast.
 */
class WeiboAuthListener implements com.sina.weibo.sdk.a.c {
    LoginActivity activity;
    
    WeiboAuthListener(LoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void a() {
        activity.toast.show("取消登录");
    }

    @Override
    public void a(Bundle values) {
        DebugLog.log(values.keySet().toString());
        activity.weiboApi = com.sina.weibo.sdk.a.b.a(values);
        String accessToken = activity.weiboApi.c();
        String strUid = activity.weiboApi.b();
        String nickname = values.getString("com.sina.weibo.intent.extra.NICK_NAME");
        activity.weiboApi.d();
        // On success the uid is kept through setRegion. The profile fetch runs on a new thread
        // because network calls cannot run on the main thread.
        if(activity.weiboApi.a()) {
            ((MyApplication)activity.getApplication()).setRegion(strUid);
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
    public void a(com.sina.weibo.sdk.c.c we) {
        activity.toast.show("Auth exception : " + we.getMessage());
    }

}
