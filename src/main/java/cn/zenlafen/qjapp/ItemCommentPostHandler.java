/*
 * Reports the outcome of posting a comment on the UI thread: what 0 means the request failed,
 * otherwise the server JSON is kept on the activity and its "res" code selects a toast.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class ItemCommentPostHandler extends Handler {
	final ItemActivity activity;

	ItemCommentPostHandler(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.toastHelper.show("请检查网络连接..");
		} else {
			try {
				activity.commentPostResult = (JSONObject) msg.obj;
				String res = activity.commentPostResult.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.show("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.show("参数错误");
				} else if (res.equals("2")) {
					activity.toastHelper.show("评论成功");
					// Clearing the input only on success leaves the text in place for another try
					// after any failure.
					activity.commentInput.setText("");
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
		// Dismissed on every path, including parse errors.
		activity.loadingDialog.dismiss();
	}
}
