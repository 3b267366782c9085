package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * Requests the next page of the kj list. The footer stays disabled until KjListHandler sees a full
 * page or a failure.
 */
class KjRefreshListener implements View.OnClickListener {

    final KjActivity activity;

    KjRefreshListener(KjActivity kjActivity) {
        this.activity = kjActivity;
    }


    @Override
    public void onClick(View v) {
        //进度条可见
        activity.footProgressBar.setVisibility(View.VISIBLE);
        activity.footView.setClickable(false);//设置点击事件为false
        activity.page++;

        try {
            // Only idx and sessionid are signed, in that order. Page 2 with session "abc" gives
            // "idx=2&sessionid=abc".
            String signs = "idx=" + activity.page + "&sessionid=" + activity.sessionId;

            //添加到JSON对象
            activity.requestParams.put("idx", activity.page);
            activity.requestParams.put("sessionid", activity.sessionId);
            activity.requestParams.put("sign", SignUtils.sign(signs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //开启线程，开始请求
        new Thread(new HttpRequestTask(activity.requestParams,
                activity.responseData, activity.handler,
                activity.getResources().getString(R.string.kjlist))).start();
    }
}
