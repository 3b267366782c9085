/*
 * Handles a footer tap on MyComplaintActivity by requesting the next complaint page. It disables
 * footView, increments pageIndex, signs and stores idx, type and sessionid, and starts
 * HttpRequestTask on a new thread, with resultHandler receiving the reply.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class MyComplaintLoadMoreListener implements
		View.OnClickListener
{

	final MyComplaintActivity activity;

	MyComplaintLoadMoreListener(MyComplaintActivity mycomplaintactivity)
	{
		activity = mycomplaintactivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.footProgressBar.setVisibility(View.VISIBLE);
		activity.footView.setClickable(false);
		activity.pageIndex++;
		String signString;
		try
		{
			// The signature covers idx, sessionid and type "0" in that order, matching the three
			// values put into requestParams below; a change to one must be made in both places.
			signString = "idx=" + activity.pageIndex + "&sessionid=" + activity.sessionId + "&type=0";
			activity.requestParams.put("idx", activity.pageIndex);
			activity.requestParams.put("type", "0");
			activity.requestParams.put("sessionid", activity.sessionId);
			activity.requestParams.put("sign", SignUtils.sign(signString));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(activity.requestParams, activity.responseJson, activity.resultHandler, activity.getResources().getString(R.string.mylist))).start();
	}

}
