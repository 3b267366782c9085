/*
 * Handles the account login reply on LoginActivity. The loading dialog closes first. A what of 0
 * is a network failure; otherwise msg.obj is the parsed reply, and its res code picks a toast. On
 * code 2 the session id and user id go to MyApplication and to the "login" preferences. A signed
 * profile request then starts, and its reply goes to profileHandler.
 */
package cn.zenlafen.qjapp;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class LoginResultHandler extends Handler {
    LoginActivity activity;
    
    LoginResultHandler(LoginActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingDialog.dismiss();
        if(msg.what == 0) {
            activity.toast.show("请检查网络连接..");
        } else {
            try {
                activity.loginResponse = (JSONObject)msg.obj;
                String resultCode = activity.loginResponse.getString("res");
                if(resultCode.equals("0")) {
                    activity.toast.show("接口失败");
                } else if(resultCode.equals("1")) {
                    activity.toast.show("参数错误");
                } else if(resultCode.equals("2")) {
                    // The dialog opens again after the dismiss at the top, since a profile request
                    // still follows on this path.
                    activity.loadingDialog.show();
                    String sessionId = activity.loginResponse.getString("sessionid");
                    String userId = activity.loginResponse.getString("user_id");
                    ((MyApplication)activity.getApplication()).setSessionId(sessionId);
                    ((MyApplication)activity.getApplication()).setPhone(userId);
                    activity.toast.show("登录成功");
                    activity.loadingDialog.show();
                    // Mode 0 is private mode, and commit() writes the pair at once, so the session
                    // survives a restart.
                    SharedPreferences sp = activity.getSharedPreferences("login", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("sessionid", sessionId);
                    editor.putString("user_id", userId);
                    editor.commit();
                    activity.thirdParams = new JSONObject();
                    // The signed string covers only the one field sent, as name=value; for
                    // example, session S gives "sessionid=S".
                    String signStr = "sessionid=" + sessionId;
                    activity.thirdParams.put("sessionid", sessionId);
                    activity.thirdParams.put("sign", SignUtils.sign(signStr));
                    // The profile request runs on its own thread, and its reply goes to
                    // profileHandler.
                    new Thread(new HttpRequestTask(activity.thirdParams, activity.thirdResponse, activity.profileHandler, activity.getResources().getString(R.string.userinfo))).start();
                } else if(resultCode.equals("3")) {
                    activity.toast.show("签名错误");
                } else if(resultCode.equals("4")) {
                    activity.toast.show("用户名密码错误");
                } else if(resultCode.equals("5")) {
                    activity.toast.show("用户不可用");
                }
            } catch (Exception e) {
                // The dialog is dismissed here too, so a reply missing res, sessionid or user_id
                // does not leave the dialog from the success path on screen.
                activity.loadingDialog.dismiss();
                e.printStackTrace();
                activity.toast.show("返回数据错误");
            }
        }
        
    }

}
