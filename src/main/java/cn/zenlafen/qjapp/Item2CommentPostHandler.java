/*
 * Turns the result of posting a comment into a toast on the UI thread: what 0 signals a network
 * failure, otherwise the JSON in obj is stored on the activity and its "res" code chooses the
 * message.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class Item2CommentPostHandler extends Handler {
	final Item2Activity activity;

	Item2CommentPostHandler(Item2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.toaster.show("请检查网络连接..");
		} else {
			try {
				// A missing "res" key or an obj that is not a JSONObject lands in the catch below.
				activity.commentResult = (JSONObject) msg.obj;
				String res = activity.commentResult.getString("res");
				if (res.equals("0")) {
					activity.toaster.show("接口失败");
				} else if (res.equals("1")) {
					activity.toaster.show("参数错误");
				} else if (res.equals("2")) {
					activity.toaster.show("评论成功");
				} else if (res.equals("3")) {
					activity.toaster.show("签名错误");
				} else if (res.equals("4")) {
					activity.toaster.show("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toaster.show("返回数据错误");
			}
		}
		activity.loadingDialog.dismiss();
	}
}
