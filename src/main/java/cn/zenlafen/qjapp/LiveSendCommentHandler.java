/*
 * Handles the reply to posting a comment: res "2" confirms with a toast and clears the input box,
 * codes 0, 1 and 3 show their message, and the loading dialog is dismissed in every case.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class LiveSendCommentHandler extends Handler {

	final LiveActivity activity;

	LiveSendCommentHandler(LiveActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当发送了消息之后就会调用此方法进行处理
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			// 网络连接失败
			activity.toast.show("请检查网络连接..");
		} else {
			// 网络访问正常，接收返回的参数（格式为JSONObject类型）
			try {
				activity.commentResult = (JSONObject) msg.obj;
				// 获取返回数据中的状态码res
				String res = activity.commentResult.getString("res");
				// 根据不同的值显示不同的文字提示
				if (res.equals("0")) {
					activity.toast.show("接口失败");
				} else if (res.equals("1")) {
					activity.toast.show("参数错误");
				} else if (res.equals("2")) {
					activity.toast.show("评论成功");
					// The input is cleared only on success, so a failed post keeps the typed text
					// for another try.
					activity.commentInput.setText("");
				} else if (res.equals("3")) {
					activity.toast.show("签名错误");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toast.show("返回数据错误");
			}
		}
		activity.loadingDialog.dismiss();
	}
}
