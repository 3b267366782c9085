/*
 * Handles a tap on the list footer. It shows the footer progress, disables the footer, raises
 * activity.pageIndex, signs the page request and sends it on a new thread. The reply goes to
 * activity.handler.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * Load-more footer that requests the next page of the list.
 */
class UploadLoadMoreListener implements View.OnClickListener {
	final UploadActivity activity;
	UploadLoadMoreListener(UploadActivity activityIn) {
		this.activity = activityIn;
	}
	@Override
	public void onClick(View v) {
		activity.footProgress.setVisibility(View.VISIBLE);
		// The footer stays disabled until UploadListHandler re-enables it, so repeated taps cannot
		// stack page requests.
		activity.footView.setClickable(false);
		// Incremented before sending; UploadListHandler gives it back if the page fails.
		activity.pageIndex = activity.pageIndex + 1;
		// Signed text puts idx first, then sessionid when present. Page 2 with a session gives
		// idx=2&sessionid=<id>.
		String sign = "idx=" + activity.pageIndex;
		try {
			if (activity.sessionId != null) {
		    	// sessionid is put only when present. Once put, it stays in requestJson for later
		    	// taps.
		    	activity.requestJson.put("sessionid", activity.sessionId);
		    	sign = sign + "&sessionid=" + activity.sessionId;
			}
	    	// idx is overwritten on every tap, so the shared JSON always carries the current page.
	    	activity.requestJson.put("idx", activity.pageIndex);
	    	activity.requestJson.put("sign", SignUtils.sign(sign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reuses activity.requestJson, so keys put there earlier stay in it.
		new Thread(new HttpRequestTask(
				activity.requestJson, activity.responseJson, activity.handler,
				activity.getResources().getString(R.string.complaintlist))).start();
	}
}
