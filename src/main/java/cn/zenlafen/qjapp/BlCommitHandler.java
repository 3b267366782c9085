/*
 * Shows the outcome of a report submission on the UI thread. A message with what 0 means the
 * request failed; otherwise obj holds the server's JSON, whose "res" code picks a toast, and code
 * "2" also closes the activity.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class BlCommitHandler extends Handler {
	final BlCommitActivity activity;

	BlCommitHandler(BlCommitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.toastHelper.show("请检查网络连接..");
		} else {
			try {
				activity.resultJson = (JSONObject) msg.obj;
				String res = activity.resultJson.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.show("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.show("参数错误");
				} else if (res.equals("2")) {
					activity.toastHelper.show("您的爆料已成功递交");
					activity.finish();
				} else if (res.equals("3")) {
					activity.toastHelper.show("签名错误");
				} else if (res.equals("4")) {
					activity.toastHelper.show("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.show("返回数据错误");
			}
		}
		// Runs on every path, including network failure and parse errors, so the loading indicator
		// never stays up.
		activity.loadingHelper.dismiss();
	}
}
