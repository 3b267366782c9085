/*
 * Fills BlDetailActivity's reply list from a reply-list response. On res "2", each entry of "list"
 * becomes a map of content and create_time, and a fresh ReplyListAdapter replaces the old one.
 * Other known codes only show a toast. Whatever the outcome, the list is resized to its content
 * and shown, and its progress view is hidden.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.ReplyListAdapter;
import cn.zenlafen.qjapp.utils.ListViewUtils;

/**
 * Handles the reply-list response. what == 0 means the request failed; otherwise obj must be a
 * JSONObject carrying "res".
 */
class BlReplyListHandler extends Handler {
	
	final BlDetailActivity activity;
	
	BlReplyListHandler(BlDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 请求失败
		if (msg.what == 0) {
			activity.toastHelper.showToast("请检查网络连接..");
		} // 请求成功
		else {
			try {
				// A non-JSONObject obj, or a missing "res" or "list", lands in the catch and shows
				// the data-error toast.
				activity.replyResult = (JSONObject) msg.obj;
				String res = activity.replyResult.getString("res");
				if(res.equals("0")){
					activity.toastHelper.showToast("接口失败");
				} else if(res.equals("1")) {
					activity.toastHelper.showToast("参数错误");
				} else if(res.equals("2")) {
					// A new list for each response, so replies replace earlier ones instead of
					// accumulating as the paged comment handlers do.
					List replys = new ArrayList();
					JSONArray jsonArray = activity.replyResult.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						Map item = new HashMap();
						item.put("content", object.getString("content"));
						item.put("create_time", object.getString("create_time"));
						replys.add(item);
					}
					ReplyListAdapter adapter = new ReplyListAdapter(activity, replys);
					activity.replyList.setAdapter(adapter);
				} else if(res.equals("3")) {
					activity.toastHelper.showToast("签名错误");
				} else if(res.equals("4")) {
					activity.toastHelper.showToast("登录过期");
				} 
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.showToast("返回数据错误");
			} 
		}
		// Runs after failures too, so the height always matches whichever adapter is currently
		// set.
		ListViewUtils.setListViewHeight(activity.replyList);
		activity.replyList.setVisibility(View.VISIBLE);
		// INVISIBLE hides the progress view but keeps its space in the layout, unlike GONE.
		activity.replyProgress.setVisibility(View.INVISIBLE);
	}
}
