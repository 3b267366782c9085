/*
 * Sends the signed request for the next page of the list for goodsId on a new thread, with the
 * reply going to logHandler. page is raised first, for example from 1 to 2, and the same value
 * goes into both the sign string and logParams.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class KjDetailRefreshListener implements View.OnClickListener {

    final KjDetailActivity activity;

    KjDetailRefreshListener(KjDetailActivity kjDetailActivity) {
        this.activity = kjDetailActivity;
    }


    @Override
    public void onClick(View v) {
        //进度条可见
        activity.footProgressBar.setVisibility(View.VISIBLE);
        // Re-enabled only by KjDetailListHandler after a full page or a failure.
        activity.footView.setClickable(false);//设置点击事件为false
        activity.page++;
        try {
            // Lists the same three values as the JSON below, with keys in alphabetical order. For
            // example, page 2, goodsId "9" and sessionId "s1" give "idx=2&kj_id=9&sessionid=s1".
            String signs = "idx=" + activity.page + "&kj_id=" + activity.goodsId + "&sessionid="
                    + activity.sessionId;
            activity.logParams.put("idx", activity.page);
            activity.logParams.put("kj_id", activity.goodsId);
            activity.logParams.put("sessionid", activity.sessionId);
            activity.logParams.put("sign", SignUtils.sign(signs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new HttpRequestTask(activity.logParams, activity.logResponse,
                activity.logHandler,
                activity.getResources().getString(R.string.kjloglist))).start();
    }
}
