/*
 * Requests the next page of the user's purchase list when the footer is tapped. It disables the
 * footer, increments pageIndex, signs idx and sessionid into requestParams, and runs
 * HttpRequestTask on a new thread, with the mymslist URL and listHandler receiving the reply.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

/*
 * 加载更多...
 */
class MsMyLoadMoreListener implements
		View.OnClickListener
{

	final MsMyActivity activity;

	MsMyLoadMoreListener(MsMyActivity msmyactivity)
	{
		activity = msmyactivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.footerProgress.setVisibility(View.VISIBLE);
		activity.footerView.setClickable(false);
		activity.pageIndex++;
		String signString;
		try
		{
			// idx and sessionid go into the signature in the same order and with the same values
			// as the params; a JSONException is only printed, and the request is still started.
			signString = "idx=" + activity.pageIndex + "&sessionid=" + activity.sessionId;
			activity.requestParams.put("idx", activity.pageIndex);
			activity.requestParams.put("sessionid", activity.sessionId);
			activity.requestParams.put("sign", SignUtils.sign(signString));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(activity.requestParams, activity.responseData, activity.listHandler, activity.getResources().getString(R.string.mymslist))).start();
	}

}
