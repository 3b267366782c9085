/*
 * Handles one page of item comments for Item2Activity, paired with Item2CommentMoreClickListener,
 * which raises commentPage and blocks the footer before sending. A successful page is appended to
 * commentList and the adapter is rebuilt; a short page ends paging. Any failure rolls commentPage
 * back and re-enables the footer. changeImage is made clickable and the progress views are hidden
 * after every response.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.CommentAdapter;

/**
 * Turns a comment-list response into rows for commentListView, running on the thread whose Looper
 * created it.
 */
class Item2CommentListHandler extends Handler {
	final Item2Activity activity;

	Item2CommentListHandler(Item2Activity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Becomes true only when a whole page has been parsed. It drives the rollback at the end.
		boolean loaded = false;
		// what == 0 means no response arrived; otherwise obj carries the parsed JSON reply.
		if (msg.what == 0) {
			activity.toaster.show("请检查网络连接..");
		} else {
			try {
				// Keeps the raw response on the activity. A failed cast or a missing key goes to
				// the catch.
				activity.itemCommentResult = (JSONObject) msg.obj;
				String res = activity.itemCommentResult.getString("res");
				// "res" is compared as a string; only "2" carries data, and an unlisted value
				// shows nothing.
				if (res.equals("0")) {
					activity.toaster.show("接口失败");
				} else if (res.equals("1")) {
					activity.toaster.show("参数错误");
				} else if (res.equals("2")) {
					JSONArray comments = activity.itemCommentResult
							.getJSONArray("list");
					for (int i = 0; i < comments.length(); i++) {
						JSONObject comment = comments.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_head", comment.getString("user_head"));
						map.put("user_nick", comment.getString("user_nick"));
						map.put("content", comment.getString("content"));
						map.put("create_time",
								comment.getString("create_time"));
						// commentList keeps earlier pages, and the adapter is rebuilt over the whole
						// list each time.
						activity.commentList.add(map);
					}

					CommentAdapter commentAdapter = new CommentAdapter(
							activity, activity.commentList);
					activity.commentListView.setAdapter(commentAdapter);
					// A page with fewer than 30 comments is taken as the last one, so the footer
					// stops offering more.
					if (comments.length() < 30) {
						activity.commentFooter.setClickable(false);
						activity.commentFooterText.setText("没有了..");
					} else {
						activity.commentFooter.setClickable(true);
					}
					loaded = true;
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
		activity.changeImage.setClickable(true);
		activity.commentListView.setVisibility(View.VISIBLE);
		activity.listProgress.setVisibility(View.INVISIBLE);
		activity.commentFooterProgress.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded) {
			// Example: a tap raised commentPage from 1 to 2 and the reply failed, so this puts it
			// back to 1 and the next tap asks for page 2 again.
			activity.commentPage--;
			activity.commentFooter.setClickable(true);
		}
	}
}
