package cn.zenlafen.qjapp;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class LiveFirstItemClickListener implements View.OnClickListener {

	final LiveListHandler handler;

	/**
	 * These values are captured from list item 1 when LiveListHandler builds this listener.
	 */
	final String liveId, url, title;

	LiveFirstItemClickListener(LiveListHandler handler, String liveId, String url, String title) {
		this.handler = handler;
		this.liveId = liveId;
		this.url = url;
		this.title = title;
	}

	/**
	 * 获取到直播平台列表之后，第一个视频项的点击事件设置
	 *
	 * @param v 被点击的视图控件
	 */
	@Override
	public void onClick(View v) {
		// This is rebuilt on every click, so a sessionid from an earlier click never carries over.
		// The signed string keys go live_id, then sessionid only when present.
		handler.activity.liveCountParams = new JSONObject();
		try {
			// 使用拼接字符的方法生成待签名的字符串
			String beforeSign = "live_id=" + liveId;
			if (handler.activity.sessionId != null) {
				// 添加一个sessionid的项
				handler.activity.liveCountParams.put("sessionid", handler.activity.sessionId);
				beforeSign += "&sessionid=" + handler.activity.sessionId;
			}
			// 将live_id加入到请求参数列表中
			handler.activity.liveCountParams.put("live_id", liveId);
			// 将签名数据加入到请求参数列表中
			handler.activity.liveCountParams.put("sign", SignUtils.sign(beforeSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The read-count request runs on its own thread, and its reply goes to liveCountHandler.
		// The web page opens right away without waiting for that reply.
		new Thread(new HttpRequestTask(handler.activity.liveCountParams, handler.activity.liveCountResult, handler.activity.liveCountHandler, handler.activity.getResources().getString(R.string.liveread))).start();
		// 跳转到网页浏览界面
		Intent intent = new Intent(handler.activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		handler.activity.startActivity(intent);
	}
}
