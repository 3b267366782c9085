/*
 * Fills ComplaintDetailActivity's reply list from a response message and writes the raw response
 * to the debug log. Entries of a successful response are copied into typed maps of content and
 * create_time and shown through a new ReplyListAdapter. After every outcome the list is resized
 * and shown, and its progress view is removed from the layout.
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
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ListViewUtils;

/**
 * Handles the reply list response. On success a new adapter replaces the previous one. On any
 * failure the previous adapter stays in place.
 */
class ComplaintReplyListHandler extends Handler {

	final ComplaintDetailActivity activity;

	ComplaintReplyListHandler(ComplaintDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			this.activity.toastHelper.show("请检查网络连接..");
		} else {
			try {
				// Stored on the activity before parsing, so replyResult also holds a response that
				// later fails to parse.
				this.activity.replyResult = (JSONObject) msg.obj;
				DebugLog.log("----------------reply------------------");
				DebugLog.log(this.activity.replyResult.toString());
				String res = this.activity.replyResult.getString("res");
				if (res.equals("0")) {
					this.activity.toastHelper.show("接口失败");
				} else if (res.equals("1")) {
					this.activity.toastHelper.show("参数错误");
				} else if (res.equals("2")) {
					// A fresh list for each response, so replies replace earlier ones and never
					// add to them.
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					JSONArray jsonArr = this.activity.replyResult
							.getJSONArray("list");
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject json = jsonArr.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("content", json.getString("content"));
						map.put("create_time", json.getString("create_time"));
						list.add(map);
					}
					ReplyListAdapter adapter = new ReplyListAdapter(
							this.activity, list);
					this.activity.replyList.setAdapter(adapter);
				} else if (res.equals("3")) {
					this.activity.toastHelper.show("签名错误");
				} else if (res.equals("4")) {
					this.activity.toastHelper.show("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.activity.toastHelper.show("返回数据错误");
			}
		}
		// Runs on every path, so the height matches the adapter in place, whether it is new or the
		// previous one.
		ListViewUtils.setListViewHeight(this.activity.replyList);
		this.activity.replyList.setVisibility(View.VISIBLE);
		// GONE takes the progress view out of the layout, where BlReplyListHandler uses INVISIBLE.
		this.activity.replyProgress.setVisibility(View.GONE);
	}
}
