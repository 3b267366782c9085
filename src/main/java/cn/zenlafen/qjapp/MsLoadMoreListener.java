/*
 * Handles a footer tap on MsActivity that asks for the next list page. It shows the footer
 * progress, disables the footer, advances pageIndex, signs idx and sessionid, and starts
 * HttpRequestTask on a new thread, with listHandler receiving the reply.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class MsLoadMoreListener implements
		View.OnClickListener
{

	final MsActivity activity;

	MsLoadMoreListener(MsActivity msactivity)
	{
		activity = msactivity;
	}

	public void onClick(View view)
	{
		activity.footerProgress.setVisibility(View.VISIBLE);
		activity.footerView.setClickable(false);
		activity.pageIndex++;
		String signString;
		try
		{
			// The signed string carries idx then sessionid with the same values put into
			// requestParams, so the signature matches the sent fields.
			signString = "idx=" + activity.pageIndex + "&sessionid=" + activity.sessionId;
			activity.requestParams.put("idx", activity.pageIndex);
			activity.requestParams.put("sessionid", activity.sessionId);
			activity.requestParams.put("sign", SignUtils.sign(signString));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(activity.requestParams, activity.responseData, activity.listHandler, activity.getResources().getString(R.string.mslist))).start();
	}
}
