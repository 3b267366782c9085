/*
 * Requests the next page of comments for a news item when the footer is tapped. It advances
 * pageIndex, builds commentListParams with idx, news_id and, for a logged-in user, sessionid,
 * signs the same values, and starts HttpRequestTask on a new thread, with commentListHandler
 * receiving the result.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class NewsCommentLoadMoreListener implements
		View.OnClickListener
{

	final NewsActivity activity;

	NewsCommentLoadMoreListener(NewsActivity newsactivity)
	{
		activity = newsactivity;
	}

	/**
	 * Loads the next page of comments. The footer stays disabled until NewsCommentListHandler answers.
	 */
	@Override
	public void onClick(View view)
	{
		activity.footProgressBar.setVisibility(View.VISIBLE);
		activity.footView.setClickable(false);
		activity.pageIndex++;
		String signString;
		try
		{
			signString = "idx=" + activity.pageIndex + "&news_id=" + activity.newsId;
			// sessionid is added to the params and to the signed string only when it is non-null,
			// so a request without a session signs just idx and news_id.
			if (activity.sessionId != null)
			{
				activity.commentListParams.put("sessionid", activity.sessionId);
				signString += "&sessionid=" + activity.sessionId;
			}
			activity.commentListParams.put("idx", activity.pageIndex);
			activity.commentListParams.put("news_id", activity.newsId);
			activity.commentListParams.put("sign", SignUtils.sign(signString));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(activity.commentListParams, activity.commentListResult, activity.commentListHandler, activity.getResources().getString(R.string.newscommentlist))).start();
	}

}
