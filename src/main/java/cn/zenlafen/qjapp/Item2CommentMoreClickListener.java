/*
 * Footer click handler that requests the next comment page for the current item. It shows the
 * footer progress, blocks the footer and advances commentPage. It then fills itemCommentParams
 * with idx, item_id, an optional sessionid and a signature, and sends them on a new thread to the
 * item comment list endpoint. Item2CommentListHandler answers through itemCommentHandler and
 * undoes the page step on failure.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * Loads the next page of comments for the item in activity.itemId.
 */
class Item2CommentMoreClickListener implements View.OnClickListener {
    final Item2Activity activity;

    Item2CommentMoreClickListener(Item2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.commentFooterProgress.setVisibility(View.VISIBLE);
        // Footer blocked until the comment handler answers, so one tap sends one page request.
        activity.commentFooter.setClickable(false);
        // Advanced before signing, so idx and the signature both name the page being requested.
        activity.commentPage += 1;
        try {
            // Signed keys run idx, item_id, then sessionid. Page 2 of item 9 without a session
            // signs "idx=2&item_id=9".
            String checkString = "idx=" + activity.commentPage + "&item_id=" + activity.itemId;

            // sessionid is added to both the params and the signed string only when sessionId is
            // non-null.
            if (activity.sessionId != null) {
                activity.itemCommentParams.put("sessionid", activity.sessionId);
                checkString += "&sessionid=" + activity.sessionId;
            }

            activity.itemCommentParams.put("idx", activity.commentPage);
            activity.itemCommentParams.put("item_id", activity.itemId);
            // Signed last, from the same values just put into the params.
            activity.itemCommentParams.put("sign", SignUtils.getSign(checkString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on a plain thread, and its result reaches the views only through
        // itemCommentHandler.
        new Thread(new HttpRequestTask(activity.itemCommentParams, activity.itemCommentResult, activity.itemCommentHandler, activity.getResources().getString(R.string.itemcommentlist))).start();
    }
}
