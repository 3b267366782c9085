/*
 * Reports the result of posting a comment on ComplaintDetailActivity. A network failure or each
 * known res code becomes a toast, and success also empties the comment input. The loading dialog
 * is dismissed after every response, including parse errors.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class ComplaintCommentPostHandler extends Handler {

	final ComplaintDetailActivity activity;

	ComplaintCommentPostHandler(ComplaintDetailActivity activity) {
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
				// A failed cast or a missing "res" falls to the catch and shows the data-error
				// toast.
				activity.commentPostResult = (JSONObject) msg.obj;
				String res = activity.commentPostResult.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.showToast("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.showToast("参数错误");
				} else if (res.equals("2")) {
					activity.toastHelper.showToast("评论成功");
					// The input is cleared only after a successful post, so failed text can be
					// resent.
					activity.commentInput.setText("");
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
		// Outside the try, so the dialog closes whatever the outcome.
		activity.loadingHelper.dismiss();
	}
}
