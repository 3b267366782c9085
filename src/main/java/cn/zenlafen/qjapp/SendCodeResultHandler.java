/*
 * Reports the reply to a verification-code request on LoginActivity, kept in codeResponse. A what
 * of 0 is a network failure; otherwise res picks a toast. The dialog closes on every path.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class SendCodeResultHandler extends Handler {
    LoginActivity activity;
    
    SendCodeResultHandler(LoginActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0) {
            activity.toast.show("请检查网络连接..");
        } else {
            try {
                activity.codeResponse = (JSONObject)msg.obj;
                String resultCode = activity.codeResponse.getString("res");
                // A code not listed here, such as 5, matches no branch and shows nothing.
                if(resultCode.equals("0")) {
                    activity.toast.show("接口失败");
                } else if(resultCode.equals("1")) {
                    activity.toast.show("参数错误");
                } else if(resultCode.equals("2")) {
                    activity.toast.show("发送成功");
                } else if(resultCode.equals("3")) {
                    activity.toast.show("签名错误");
                } else if(resultCode.equals("4")) {
                    // For code 4 the server's own content text is the message. A reply without
                    // content throws and shows the data-error toast instead.
                    String content = activity.codeResponse.getString("content");
                    activity.toast.show(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toast.show("返回数据错误");
            }
        }
        activity.loadingDialog.dismiss();
    }

}
