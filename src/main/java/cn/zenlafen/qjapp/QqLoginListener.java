package cn.zenlafen.qjapp;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;

/**
 * QQ login callback. On success it stores the openid through setRegion, then requests user info,
 * which QqUserInfoListener handles.
 */
public class QqLoginListener implements com.tencent.tauth.b {
    LoginActivity activity;
    
    public QqLoginListener(LoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void a() {
        DebugLog.log("cancel-----------");
    }

    @Override
    public void a(Object arg0) {
        try {
            DebugLog.log("login-----------");
            JSONObject userInfo = (JSONObject) arg0;
            ((MyApplication)activity.getApplication()).setRegion(userInfo.getString("openid"));
            com.tencent.connect.a_2 info = new com.tencent.connect.a_2(activity, activity.qqApi.b());
            info.a(new QqUserInfoListener(activity));
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    @Override
    public void a(com.tencent.tauth.d arg0) {
        DebugLog.log("error--------");
    }

}
