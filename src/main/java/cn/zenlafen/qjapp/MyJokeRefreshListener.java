/*
 * Builds the signed request for the next page of the user's own jokes and runs it on a new thread,
 * with the reply going to requestHandler. order_type is fixed at 0 and type at 1, and pageIndex is
 * raised before signing.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class MyJokeRefreshListener implements View.OnClickListener {
    final JokeMyActivity activity;

    MyJokeRefreshListener(JokeMyActivity jokeMyActivity) {
        activity = jokeMyActivity;
    }

    @Override
    public void onClick(View v) {
        activity.footProgressBar.setVisibility(View.VISIBLE);
        // Re-enabled by MyJokeListHandler only when a full page arrives or the request fails.
        activity.footView.setClickable(false);//设置点击事件为false
        activity.pageIndex++;
        try {
            // The numbers are joined as text, so they match the string values put into the JSON.
            // For example, pageIndex 4 and sessionId "s1" give
            // "idx=4&order_type=0&sessionid=s1&type=1".
            String signs = "idx=" + activity.pageIndex
                    + "&order_type=" + 0
                    + "&sessionid=" + activity.sessionId
                    + "&type=" + 1;//添加完所有参数
            //添加到JSON对象
            activity.requestJson.put("idx", activity.pageIndex);
            activity.requestJson.put("type", "1");
            activity.requestJson.put("order_type", "0");
            activity.requestJson.put("sessionid", activity.sessionId);
            activity.requestJson.put("sign", SignUtils.sign(signs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new HttpRequestTask(activity.requestJson,
                activity.requestResult, activity.requestHandler,
                activity.getResources().getString(R.string.jokelist))).start();//启动线程
    }
}
