package cn.zenlafen.qjapp;

import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpUtil;

/**
 * Uploads the recorded file as a multipart request. The parsed reply reaches uploadHandler through
 * activity.uploadResult, not through msg.obj.
 */
class AudioUploadTask implements Runnable {
    final JokeActivity activity;
    String path;

    public AudioUploadTask(JokeActivity jokeActivity, String path) {
        activity = jokeActivity;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            //获取返回值
            Message message = new Message();
            message.what = 0;
            String urlStr = activity.getResources().getString(R.string.uploadmaterial);
            PostMethod client = new PostMethod(urlStr);
            File content = new File(path);  //录音文件
            Part audio = new FilePart(
                    "material", content);  // 要上传的文件
            Part audioType = new StringPart("type", "1");  // 设置type为1
            Part srcType = new StringPart("src", "3"); //设置src为3
            // The session id here comes from MyApplication, not from activity.sessionId.
            Part session = new StringPart(
                    "sessionid", ((MyApplication) activity.getApplication()).getSessionId());  // 设置sessionid为application内公共属性
            // The value is URL-encoded, so the field carries
            // "application%2Fx-www-form-urlencoded".
            Part status = new StringPart("status",
                    URLEncoder.encode("application/x-www-form-urlencoded",
                            "utf-8"));

            Part[] parts = {audio, audioType, srcType, session, status};
            MultipartRequestEntity multiparts = new MultipartRequestEntity(parts, client.getParams());
            client.setRequestEntity(multiparts);

            HttpClient httpClient = new HttpClient();  //创建客户端
            httpClient.executeMethod(client);    //执行请求
            InputStream is = client.getResponseBodyAsStream();//获取输入流
            //流转换为JSON
            activity.uploadResult = new JSONObject(HttpUtil.readStream(is).toString());
            DebugLog.log(activity.uploadResult.toString());
            if(activity.uploadResult==null){
                message.what = 0;
            } else {
                message.what = 1;
            }
            // If any earlier step throws, this is skipped and the catch below tells uploadHandler.
            activity.uploadHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // No Looper on this thread: the failure goes to uploadHandler, which closes the dialog.
            activity.uploadHandler.sendEmptyMessage(0);
        }
    }
}
