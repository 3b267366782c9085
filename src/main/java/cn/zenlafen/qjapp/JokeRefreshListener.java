/*
 * Builds the signed page request for the joke list and runs it on a new thread, with the reply
 * going to jokeListHandler. The activity's jokeListJson is reused, and idx, type, order_type,
 * sessionid and sign are written into it again on each tap.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * Loads the next page of the joke list. The footer stays disabled until JokeListHandler gets a
 * full page back or the request fails.
 */
class JokeRefreshListener implements View.OnClickListener {
    final JokeActivity activity;

    JokeRefreshListener(JokeActivity jokeActivity) {
        activity = jokeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.footProgressBar.setVisibility(View.VISIBLE);
        activity.footView.setClickable(false);//设置点击事件为false
        // Raised before signing, for example from 2 to 3. JokeListHandler lowers it back if page 3
        // does not load.
        activity.pageIndex++;
        try {
            String signs = "idx=" + activity.pageIndex
                    + "&order_type=" + activity.orderType;
            // Without a session, the sign string has no sessionid part. Keys stay in alphabetical
            // order either way, for example "idx=3&order_type=1&type=0".
            if (activity.sessionId != null) {
                activity.jokeListJson.put("sessionid", activity.sessionId);
                signs = signs + "&sessionid=" + activity.sessionId;
            }

            signs = signs + "&type=0";//添加完所有参数
            //添加到JSON对象

            activity.jokeListJson.put("idx", activity.pageIndex);
            activity.jokeListJson.put("type", "0");
            activity.jokeListJson.put("order_type", activity.orderType);
            activity.jokeListJson.put("sessionid", activity.sessionId);
            activity.jokeListJson.put("sign", SignUtils.sign(signs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new HttpRequestTask(activity.jokeListJson,
                activity.jokeListResult, activity.jokeListHandler,
                activity.getResources().getString(R.string.jokelist))).start();//启动线程
    }
}
