/*
 * Loads the next page of complaint comments when the footer is clicked. It shows the footer
 * spinner, disables the footer against repeat clicks and raises pageIndex. It then fills
 * commentListParams with idx, complaint_id, an optional sessionid and a signature. Finally it
 * starts an HttpRequestTask on a new thread, whose reply goes to commentListHandler.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class ComplaintLoadMoreListener implements View.OnClickListener {

	final ComplaintDetailActivity activity;
	
	ComplaintLoadMoreListener(ComplaintDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.footProgress.setVisibility(View.VISIBLE);
		activity.footView.setClickable(false);
		activity.pageIndex ++;
		// The signed text lists complaint_id, idx and then sessionid, and sessionid is appended
		// only when present, in step with the params put below.
		String oriSign = "complaint_id=" + activity.complaintId + "&idx=" + activity.pageIndex;
		try {
			if (activity.sessionId != null) {
				activity.commentListParams.put("sessionid", activity.sessionId);
				oriSign += "&sessionid=" + activity.sessionId;
			}
			activity.commentListParams.put("idx", activity.pageIndex);
			activity.commentListParams.put("complaint_id", activity.complaintId);
			activity.commentListParams.put("sign", SignUtils.sign(oriSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(activity.commentListParams, activity.commentListResult, activity.commentListHandler, 
				activity.getResources().getString(R.string.complaintcommentlist))).start();
	}
}
