/*
 * Asks for the next page of comments on the current item when the comment footer is tapped. It
 * shows the footer progress, advances commentPageIndex, and fills commentListJson with the page,
 * the item id, the session id when there is one, and a signature. It then runs HttpRequestTask on
 * a new thread that reports to commentListHandler.
 */
package cn.zenlafen.qjapp;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class ItemCommentMoreClickListener implements OnClickListener {
	final ItemActivity activity;

	ItemCommentMoreClickListener(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.commentFootProgressBar.setVisibility(View.VISIBLE);
		// Stays disabled until ItemCommentListHandler re-enables it, which happens after a full
		// page of 30 comments or a failure.
		activity.commentFootView.setClickable(false);
		activity.commentPageIndex += 1;
		try {
			// The signed string lists the sent fields in a fixed order. For example, page 2 of
			// item "a7" signs "idx=2&item_id=a7", and with a session "&sessionid=..." is added
			// last.
			String encodeStr = "idx=" + activity.commentPageIndex + "&item_id="
					+ activity.currentItemId;

			if (activity.sessionId != null) {
				activity.commentListJson.put("sessionid", activity.sessionId);
				encodeStr += "&sessionid=" + activity.sessionId;
			}
			activity.commentListJson.put("idx", activity.commentPageIndex);
			activity.commentListJson.put("item_id", activity.currentItemId);
			activity.commentListJson.put("sign", SignUtils.sign(encodeStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(activity.commentListJson,
				activity.commentListResult, activity.commentListHandler,
				activity.getResources().getString(R.string.itemcommentlist)))
				.start();
	}
}
