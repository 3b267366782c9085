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
 * Uploads the file at imagePath together with the type 0, src 2 and sessionid fields. It posts
 * the parsed reply to refreshHandler with what 1.
 */
class ImageUploadTask implements Runnable {
    BlCommitActivity activity;
    
    ImageUploadTask(BlCommitActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            Message msg = new Message();
            msg.what = 0;
            // 创建上传请求
            String uploadUrl = activity.getResources().getString(R.string.uploadmaterial);
            PostMethod client=new PostMethod(uploadUrl);
            // 创建图片文件
            File pic = new File(activity.imagePath);
            // 创建消息实体
            Part[] parts = new Part[] { new FilePart("material", pic),
                    new StringPart("type", "0"),new StringPart("src","2"),
                    new StringPart("sessionid", activity.sessionId), 
                    new StringPart("status", URLEncoder.encode("application/x-www-form-urlencoded", "utf-8"))};
            MultipartRequestEntity entity = new MultipartRequestEntity(parts,client.getParams());
            
                client.setRequestEntity(entity);
                new HttpClient().executeMethod(client);
                InputStream in = client.getResponseBodyAsStream();
                
                String res = HttpUtil.readStream(in).toString();
                
                // new JSONObject throws on a non-JSON reply, which sends control to the catch.
                activity.uploadResult = new JSONObject(res);
                DebugLog.log(activity.uploadResult.toString());
                if(activity.uploadResult == null) {
                    msg.what = 0;
                } else {
                    msg.what = 1;
                    msg.obj = activity.uploadResult;
                }
                activity.refreshHandler.sendMessage(msg);
            
        } catch (Exception e) {
            e.printStackTrace();
            // A worker thread cannot toast: the handler reports the failure and closes the dialog.
            activity.refreshHandler.sendEmptyMessage(0);
        }

    }
}
