/*
 * Handles one page of comments for ComplaintDetailActivity. A successful page is appended to
 * activity.items and the adapter is rebuilt over all items; a short page disables the footer. Any
 * other outcome decrements pageIndex so the footer can request the same page again. List height,
 * list visibility and both progress views are reset after every response.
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
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ListViewUtils;

class ComplaintCommentListHandler extends Handler {

	final ComplaintDetailActivity activity;

	ComplaintCommentListHandler(ComplaintDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Set only on the res "2" path. It decides at the end whether the page number is rolled
		// back.
		boolean loaded = false;
		// 请求失败
		if (msg.what == 0) {
			activity.toastHelper.showToast("请检查网络连接..");
		} else {
			try {
				activity.commentListResult = (JSONObject) msg.obj;
				DebugLog.log("-------------comment-------------");
				DebugLog.log(activity.commentListResult.toString());
				String res = activity.commentListResult.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.showToast("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.showToast("参数错误");
				} else if (res.equals("2")) {
					// Each page's items are appended to activity.items, so the list grows across
					// pages.
					JSONArray jsonArray = activity.commentListResult.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						Map item = new HashMap();
						item.put("user_head", object.getString("user_head"));
						item.put("user_nick", object.getString("user_nick"));
						item.put("content", object.getString("content"));
						item.put("create_time", object.getString("create_time"));
						activity.items.add(item);
					}
					CommentAdapter adapter = new CommentAdapter(activity, activity.items);
					activity.commentList.setAdapter(adapter);
					// 不足一页时不再加载更多
					if (jsonArray.length() < 30) {
						activity.footView.setClickable(false);
						activity.footText.setText("没有了..");
					} else {
						activity.footView.setClickable(true);
					}
					loaded = true;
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
		// Runs on every outcome, so the list's measured height follows the current adapter.
		ListViewUtils.setListViewHeight(activity.commentList);
		activity.commentList.setVisibility(View.VISIBLE);
		activity.commentProgress.setVisibility(View.GONE);
		activity.footProgress.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded) {
			// Example: a footer tap raised pageIndex from 2 to 3 and the reply failed, so this
			// brings it back to 2.
			activity.pageIndex--;
			activity.footView.setClickable(true);
		}
	}

}
