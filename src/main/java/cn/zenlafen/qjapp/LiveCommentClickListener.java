/*
 * Loads the next page of comments for the current live item when the footer is tapped, building
 * the same signed parameters as the first request made in LiveListHandler. The footer is disabled
 * and page bumped before the request; LiveCommentHandler re-enables the footer and takes the page
 * back on failure.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class LiveCommentClickListener implements View.OnClickListener {

	final LiveActivity activity;

	LiveCommentClickListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.footProgressBar.setVisibility(View.VISIBLE);
		activity.footView.setClickable(false);
		activity.page++;
		try {
			// Fields are joined in the order idx, live_id, then sessionid only when a session
			// exists, so a guest on page 2 signs idx=2&live_id= followed by the live id.
			String beforeSign = "idx=" + activity.page + "&live_id=" + activity.liveId;
			if (activity.sessionId != null) {
				// 添加一个sessionid的项
				activity.commentListParams.put("sessionid", activity.sessionId);
				beforeSign += "&sessionid=" + activity.sessionId;
			}
			// 将idx和live_id加入到请求参数列表中
			activity.commentListParams.put("idx", activity.page);
			activity.commentListParams.put("live_id", activity.liveId);
			// 将签名数据加入到请求参数列表中
			activity.commentListParams.put("sign", SignUtils.sign(beforeSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 开启一个线程去网络获取评论列表的数据
		new Thread(new HttpRequestTask(activity.commentListParams, activity.commentListResult, activity.commentListHandler, activity.getResources().getString(R.string.livecommentlist))).start();
	}
}
