/*
 * Uploads the file at activity.imagePath to the uploadmaterial URL as a multipart POST, with type,
 * src, sessionid and status fields. It is meant to run off the main thread. The response body is
 * parsed as JSON into activity.uploadResult and sent as msg.obj with what 1 to
 * activity.refreshHandler. Any exception instead sends what 0 to the same handler, so the handler
 * hears back whether or not the upload worked.
 */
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

class ComplaintImageUploader implements Runnable {

	final ComplaintCommitActivity activity;
	
	ComplaintImageUploader(ComplaintCommitActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// 定义消息,置默认值为0,错误
		try {
			Message msg = new Message();
			msg.what = 0;
			String myURL = activity.getResources().getString(R.string.uploadmaterial);
			PostMethod httpPost = new PostMethod(myURL);
			// imagePath must already hold the local path of the picked image when this runs.
			File file = new File(activity.imagePath);
			Part[] parts = new Part[] {
					new FilePart("material", file),
					new StringPart("type", "0"),
					new StringPart("src", "1"), 
					new StringPart("sessionid", activity.sessionId), new StringPart("status", URLEncoder.encode("application/x-www-form-urlencoded", "utf-8")) };
			MultipartRequestEntity entity = new MultipartRequestEntity(parts, httpPost.getParams());
			httpPost.setRequestEntity(entity);
			HttpClient httpclient = new HttpClient();
			// executeMethod blocks until the server answers. The HTTP status is not inspected, so
			// an error page that is not JSON fails at the parse below and goes to the catch.
			httpclient.executeMethod(httpPost);
			InputStream in = httpPost.getResponseBodyAsStream();
			// new JSONObject throws on any body that is not a JSON object, so uploadResult is only
			// replaced by a successfully parsed reply.
			activity.uploadResult = new JSONObject(HttpUtil.readStream(in).toString());
			DebugLog.log(activity.uploadResult.toString());
			if (activity.uploadResult == null) {
				msg.what = 0;
			} else {
				msg.what = 1;
				msg.obj = activity.uploadResult;
			}
			// If anything above throws, the catch sends what 0 instead.
			activity.refreshHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// A worker thread cannot toast: the handler reports the failure and closes the dialog.
			activity.refreshHandler.sendEmptyMessage(0);
		}
	}
}
