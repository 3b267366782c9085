/*
 * Builds a five-part multipart POST from the file at activity.avatarPath, fixed type, src and
 * status fields, and the application's session id, and sends it to the uploadmaterial URL. The
 * reply body is parsed as JSON into activity.resultJson and posted to avatarHandler with what 1
 * and the JSON as obj. Any exception, from opening the file to parsing the reply, skips the
 * message and shows only a failure toast.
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

/**
 * 上传材料
 * 
 * Uploads the file at activity.avatarPath as a multipart POST and hands the parsed JSON reply
 * to avatarHandler. executeMethod blocks, so this has to run off the main thread.
 */
class MaterialUploader implements Runnable
{
	final MineActivity activity;

	MaterialUploader(MineActivity mineactivity)
	{
		activity = mineactivity;
	}

	@Override
	public void run()
	{
		try
		{
			// what starts at 0, so the message reports failure unless a parsed reply replaces it
			// below.
			Message message = new Message();
			message.what = 0;
			String url = activity.getResources().getString(R.string.uploadmaterial);
			PostMethod request = new PostMethod(url);
			File file = new File(activity.avatarPath);
			Part[] part = new Part[5];
			part[0] = new FilePart("material", file);
			part[1] = new StringPart("type", "0");
			part[2] = new StringPart("src", "0");
			// The session id comes from casting the application to MyApplication; if that cast
			// fails, the catch block shows the failure toast and nothing is sent.
			part[3] = new StringPart("sessionid", ((MyApplication) activity.getApplication()).getSessionId());
			part[4] = new StringPart("status", URLEncoder.encode("application/x-www-form-urlencoded", "utf-8"));
			MultipartRequestEntity entity = new MultipartRequestEntity(part, request.getParams());
			request.setRequestEntity(entity);
			new HttpClient().executeMethod(request);
			InputStream inputstream = request.getResponseBodyAsStream();
			StringBuilder reply = HttpUtil.readStream(inputstream);
			// The whole body is read into reply before the connection is released, because the
			// response stream belongs to that connection.
			request.releaseConnection();
			activity.resultJson = new JSONObject(reply.toString());
			DebugLog.log(activity.resultJson.toString());
			if (activity.resultJson == null)
			{
				message.what = 0;
			}
			else
			{
				message.what = 1;
				message.obj = activity.resultJson;
			}
			// The handler processes this message on its own looper's thread; when an exception was
			// thrown earlier, no message is sent at all.
			activity.avatarHandler.sendMessage(message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.toastUtil.show("上传图片失败");
		}
	}
}
