/*
 * Appends one page of server comments to the activity's shared commentList on the UI thread and
 * rebinds the list view. A page counts as loaded only when "res" is "2" and parsing finishes;
 * every other outcome rolls commentPageIndex back by one. The list, buttons and progress views are
 * reset on all paths.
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

class ItemCommentListHandler extends Handler {
	final ItemActivity activity;

	ItemCommentListHandler(ItemActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Stays false for network failure, error codes, any unknown "res" value and exceptions.
		boolean loaded = false;
		if (msg.what == 0) {
			activity.toastHelper.show("请检查网络连接..");
		} else {
			try {
				activity.commentListResult = (JSONObject) msg.obj;
				String res = activity.commentListResult.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.show("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.show("参数错误");
				} else if (res.equals("2")) {
					JSONArray comments = activity.commentListResult
							.getJSONArray("list");
					// Items parsed before a bad entry stay in commentList even though the page
					// then counts as failed.
					for (int i = 0; i < comments.length(); i++) {
						JSONObject comment = comments.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_head", comment.getString("user_head"));
						map.put("user_nick", comment.getString("user_nick"));
						map.put("content", comment.getString("content"));
						map.put("create_time",
								comment.getString("create_time"));
						activity.commentList.add(map);
					}

					// A new adapter over the whole accumulated list is set for each page, not just
					// for the new items.
					CommentAdapter commentAdapter = new CommentAdapter(
							activity, activity.commentList);
					activity.commentListView.setAdapter(commentAdapter);
					// A short page means the end: for example, 12 items disables the footer, while
					// exactly 30 leaves it tappable for the next page.
					if (comments.length() < 30) {
						activity.commentFootView.setClickable(false);
						activity.commentFootText.setText("没有评论");
					} else {
						activity.commentFootView.setClickable(true);
					}
					loaded = true;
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
		activity.changeButton.setClickable(true);
		activity.commentListView.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.INVISIBLE);
		activity.commentFootProgressBar.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded) {
			activity.commentPageIndex--;
			activity.commentFootView.setClickable(true);
		}
	}
}
