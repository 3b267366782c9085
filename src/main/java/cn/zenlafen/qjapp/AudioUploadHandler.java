/*
 * Turns the server's reply to an audio upload into a message for the user. When the upload
 * succeeded, it chains a second request that publishes the uploaded file. The loading dialog is
 * closed first and the res code is read from the activity's shared uploadResult. On code "2" it
 * fills commitRequestJson, reopens the dialog and starts an HttpRequestTask thread whose reply
 * goes to commitRequestHandler.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class AudioUploadHandler extends Handler {
    final JokeActivity activity;

    AudioUploadHandler(JokeActivity jokeActivity) {
        activity = jokeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Closed before any branch, so every outcome, including a network failure, leaves no
        // dialog up. The success branch opens it again for the publish request.
        activity.loadingDialog.dismiss();//关闭对话框
        if (msg.what == 0) {//需要检查网络连接
            activity.toastHelper.show("请检查网络连接..");
        } else {
            try {
                // Reads uploadResult, which AudioUploadTask fills before sending this message.
                // msg.obj is not used here.
                String result = activity.uploadResult.getString("res");
                // A res code outside "0" to "4" matches no branch and shows nothing.
                if (result.equals("0")) {//接口失败
                    activity.toastHelper.show("接口失败");
                } else if (result.equals("1")) {
                    activity.toastHelper.show("参数错误");
                } else if (result.equals("2")) {
                    activity.toastHelper.show("录音上传成功");
                    String path = activity.uploadResult.getString("material_url");
                    //上传语音成功后发布语音
                    activity.loadingDialog.show();
                    activity.commitRequestJson = new JSONObject();
                    try {
                        // Holds the three values that go into the JSON below, as key=value pairs
                        // joined by & with the keys in alphabetical order. A field added to the
                        // JSON but not here stays out of what is signed. For example, path "a.amr"
                        // and sessionId "s1" give "content=a.amr&sessionid=s1&type=1".
                        String signs = "content=" + path + "&sessionid=" + activity.sessionId + "&type=1";//添加完所有参数
                        //添加到JSON对象
                        activity.commitRequestJson.put("type", "1");
                        activity.commitRequestJson.put("content", path);
                        activity.commitRequestJson.put("sessionid", activity.sessionId);
                        activity.commitRequestJson.put("sign", SignUtils.sign(signs));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new Thread(new HttpRequestTask(activity.commitRequestJson,
                            activity.commitResult, activity.commitRequestHandler,
                            activity.getResources().getString(R.string.joke))).start();//启动线程
                } else if (result.equals("3")) {
                    activity.toastHelper.show("签名错误");
                } else if (result.equals("4")) {
                    activity.toastHelper.show("登录过期");
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.toastHelper.show("返回数据错误");
                // The exception may come after the success branch reopened the dialog, for example
                // while the publish thread is being built, so the dialog is closed again here.
                activity.loadingDialog.dismiss();//关闭对话框
            }
        }
    }
}
