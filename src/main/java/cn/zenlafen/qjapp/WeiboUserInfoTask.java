/*
 * Runs off the main thread after a Weibo authorisation and turns it into third-party login params.
 * It reads the profile with a GET on the Weibo API host using the access token and uid, then takes
 * profile_image_url. It signs head, nick, openid, src 1 and type 0, and hands the params to
 * LoginActivity's thirdLoginHandler. Any failure sends what 0 to loginHandler instead.
 */
package cn.zenlafen.qjapp;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * Fetches the Weibo profile for its avatar url, then builds signed login params and posts them to
 * thirdLoginHandler.
 */
class WeiboUserInfoTask implements Runnable {
    /**
     * These fields hold the token, uid and nickname from the Weibo callback; listener is used only
     * to reach its activity.
     */
    String accessToken;
    String uid;
    String nick;
    WeiboAuthListener listener;
    
    WeiboUserInfoTask(WeiboAuthListener listener, String accessToken,String uid, String nick) {
        this.listener = listener;
        this.accessToken = accessToken;
        this.uid = uid;
        this.nick = nick;
    }
    
    @Override
    public void run() {
            try {
                // The token and uid go into the query string as they are, with no URL encoding.
                URL url = new URL(listener.activity.getString(R.string.weibo_api_host)+"/2/users/show.json?access_token="+accessToken+"&uid="+uid);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                // This limits only the connection phase, to five seconds.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                int responseCode = conn.getResponseCode();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                // On a non-200 code nothing is read, so the JSON parse below fails and the task
                // ends in the catch.
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    int len = 0;
                    while((len=in.read(data)) != -1) {
                        bos.write(data, 0, len);
                    }
                }
                // The bytes are decoded with the platform's default charset.
                String res = new String(bos.toByteArray());
                JSONObject resJson = new JSONObject(res);
                String avatar = resJson.getString("profile_image_url");
                listener.activity.loginParams = new JSONObject();
                // Same key order as the QQ path, but with src 1. For example, uid U and avatar H
                // give "head=H&nick=…&openid=U&src=1&type=0".
                String signStr = "head="+avatar+"&nick="+nick+"&openid="+uid+"&src=1&type=0";
                
                listener.activity.loginParams.put("head", avatar);
                listener.activity.loginParams.put("nick", nick);
                listener.activity.loginParams.put("openid", uid);
                listener.activity.loginParams.put("type", "0");
                listener.activity.loginParams.put("src", "1");
                listener.activity.loginParams.put("sign", SignUtils.sign(signStr));
                DebugLog.log(listener.activity.loginParams.toString());
                Message msg = new Message();
                msg.obj = listener.activity.loginParams;
                listener.activity.thirdLoginHandler.sendMessage(msg);
                
                
            } catch (Exception e) {
                // Reported as a failed login request: the login handler shows the network toast.
                e.printStackTrace();
                // Reaching loginHandler with what 0 makes the failure show as a network error on
                // the main thread.
                listener.activity.loginHandler.sendEmptyMessage(0);
            }
        
    }

}
