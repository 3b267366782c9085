/*
 * QQ SDK listener for the profile step. onComplete builds signed third-party login params on
 * LoginActivity from the QQ avatar URL, the nickname and the stored openid. It sends them on a new
 * thread, with the reply going to loginHandler. Cancel and error do nothing.
 */
package cn.zenlafen.qjapp;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

public class QqUserInfoListener implements com.tencent.tauth.IUiListener {

    LoginActivity activity;
    
    public QqUserInfoListener(LoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object arg0) {
        DebugLog.log("userinfo----------------"+arg0.toString());
        // The dialog is shown before any parsing, so it stays up while the login request runs.
        activity.loadingDialog.show();
        JSONObject userInfo = (JSONObject) arg0;
        String avatar,nick,openId;
        try {
            avatar = userInfo.getString("figureurl_qq_2");
            nick = userInfo.getString("nickname");
            openId = ((MyApplication)activity.getApplication()).getOpenId();
            activity.loginParams = new JSONObject();
            // Fields are joined in key order head, nick, openid, src, type, with src 2 here and 1
            // in the Weibo task. For example, nick A and openid O give
            // "head=…&nick=A&openid=O&src=2&type=0".
            String signStr = "head="+avatar+"&nick="+nick+"&openid="+openId+"&src=2&type=0";
            
            activity.loginParams.put("head", avatar);
            activity.loginParams.put("nick", nick);
            activity.loginParams.put("openid", openId);
            activity.loginParams.put("type", "0");
            activity.loginParams.put("src", "2");
            activity.loginParams.put("sign", SignUtils.sign(signStr));
            DebugLog.log(activity.loginParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        new Thread(new HttpRequestTask(activity.loginParams, activity.loginResponse, activity.loginHandler, activity.getResources().getString(R.string.thirdlogin))).start();
    }

    @Override
    public void onError(com.tencent.tauth.UiError arg0) {

    }

}
