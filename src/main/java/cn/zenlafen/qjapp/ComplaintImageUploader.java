package cn.zenlafen.qjapp;

import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;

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
			// Stays 0 unless a JSON body is parsed, so the handler shows the network toast by
			// default.
			msg.what = 0;
			String myURL = activity.getResources().getString(R.string.uploadmaterial);
			a.a.a.a.c.e httpPost = new a.a.a.a.c.e(myURL);
			// pendingValue must already hold the local path of the picked image when this runs.
			File file = new File(activity.pendingValue);
			a.a.a.a.c.a.d[] parts = new a.a.a.a.c.a.d[] {
					new a.a.a.a.c.a.a_2("material", file),
					new a.a.a.a.c.a.g("type", "0"),
					new a.a.a.a.c.a.g("src", "1"), 
					new a.a.a.a.c.a.g("sessionid", activity.sessionId), new a.a.a.a.c.a.g("status", URLEncoder.encode("application/x-www-form-urlencoded", "utf-8")) };
			a.a.a.a.c.a.c entity = new a.a.a.a.c.a.c(parts, httpPost.i());
			httpPost.a(entity);
			a.a.a.a.p httpclient = new a.a.a.a.p();
			httpclient.a(httpPost);
			InputStream in = httpPost.g();
			String j = HttpUtil.readStream(in).toString();
			activity.pendingJson = new JSONObject(j);
			DebugLog.log(activity.pendingJson.toString());
			if (activity.pendingJson == null) {
				msg.what = 0;
			} else {
				msg.what = 1;
				msg.obj = activity.pendingJson;
			}
			// If anything above throws, no message is sent and refreshHandler is never called.
			activity.refreshHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			activity.toastHelper.showToast("上传图片失败");
		}
	}
}
