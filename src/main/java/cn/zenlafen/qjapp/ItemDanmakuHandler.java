/*
 * Fills the activity's currentComments list with comment texts fetched from the server, on the UI
 * thread. The timer task that shows danmaku reads that list by index, so texts appended here are
 * displayed in order after any already shown.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;

class ItemDanmakuHandler extends Handler {
	final ItemActivity activity;

	ItemDanmakuHandler(ItemActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.toastHelper.show("请检查网络连接..");
		} else {
			try {
				activity.itemCommentsResult = (JSONObject) msg.obj;
				// Logs the whole raw response before "res" is checked.
				DebugLog.log("all----------" + activity.itemCommentsResult.toString());
				String res = activity.itemCommentsResult.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.show("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.show("参数错误");
				} else if (res.equals("2")) {
					JSONArray comments = activity.itemCommentsResult.getJSONArray("list");
					for (int i = 0; i < comments.length(); i++) {
						JSONObject comment = comments.getJSONObject(i);
						// Only the "content" field is kept, and texts are appended without
						// replacing earlier ones.
						activity.currentComments.add(comment.getString("content"));
					}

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
		activity.loadingDialog.dismiss();
	}
}
