/*
 * Reports the outcome of submitting a complaint. It shows a network toast for what 0 and one toast
 * per "res" code otherwise. On "2" it shows a success toast and closes the activity, and the
 * loading dialog is dismissed in every case.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class ComplaintCommitHandler extends Handler {

	final ComplaintCommitActivity activity;

	ComplaintCommitHandler(ComplaintCommitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 请求失败
		if (msg.what == 0) {
			activity.toastHelper.showToast("请检查网络连接..");
		} else {
			try {
				activity.resultJson = (JSONObject) msg.obj;
				String res = activity.resultJson.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.showToast("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.showToast("参数错误");
				} else if (res.equals("2")) {
					activity.toastHelper.showToast("您的投诉已递交成功");
					// Only the success code finishes the screen, so on any other code the form
					// stays open with its input.
					activity.finish();
				} else if (res.equals("3")) {
					activity.toastHelper.showToast("签名错误");
				} else if (res.equals("4")) {
					activity.toastHelper.showToast("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.showToast("返回数据错误");
			}
		}
		// Reached on all paths, including right after finish(), so the dialog never outlives the
		// request.
		activity.loadingHelper.dismiss();
	}
}
