/*
 * Turns the reply to a publish request into a message for the user. When what is not 0, msg.obj
 * carries a JSONObject, stored as commitResult. Its res code picks the message, and only code "2"
 * also clears the input box.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class PublishJokeHandler extends Handler {
    final JokeActivity activity;

    PublishJokeHandler(JokeActivity jokeActivity) {
        activity = jokeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {//需要检查网络连接
            activity.toastHelper.show("请检查网络连接..");
        } else {
            try {
                activity.commitResult = (JSONObject) msg.obj;
                String result = activity.commitResult.getString("res");
                // Codes outside "0" to "4" show nothing but still reach the dismiss below.
                if (result.equals("0")) {//接口失败
                    activity.toastHelper.show("接口失败");
                } else if (result.equals("1")) {
                    activity.toastHelper.show("参数错误");
                } else if (result.equals("2")) {
                    activity.toastHelper.show("发表成功");
                    //清空输入框内容
                    activity.inputEdit.setText("");
                } else if (result.equals("3")) {
                    activity.toastHelper.show("签名错误");
                } else if (result.equals("4")) {
                    activity.toastHelper.show("登录过期");
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.toastHelper.show("返回数据错误");
            }
        }

        // Sits outside every branch, so the dialog closes after a network failure, any res code or
        // a parse error.
        activity.loadingDialog.dismiss();//关闭对话框
    }
}
