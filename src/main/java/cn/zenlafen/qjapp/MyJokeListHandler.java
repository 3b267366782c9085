/*
 * Applies the reply for one page of the user's own jokes on JokeMyActivity. When what is not 0,
 * msg.obj carries a JSONObject. On res "2" each entry becomes a map of joke_id, user_head,
 * user_nick, content, create_time, type and integer praise_num, appended to jokeList, and a new
 * MyJokeListAdapter over the whole list is set on listView. pageIndex, raised by
 * MyJokeRefreshListener before each request, is lowered here when nothing loaded.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.MyJokeListAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

class MyJokeListHandler extends Handler {
    final JokeMyActivity activity;

    MyJokeListHandler(JokeMyActivity jokeMyActivity) {
        activity = jokeMyActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Becomes true only after a res "2" reply has been fully parsed. A network failure,
        // another code or an exception leaves it false.
        boolean loaded = false;
        if (msg.what == 0) {//需要检查网络连接
            activity.toastHelper.show("请检查网络连接..");
        } else {
            try {
                activity.requestResult = (JSONObject) msg.obj;
                DebugLog.log(activity.requestResult.toString());
                // A failed cast or a missing key ends in the catch below, which leaves loaded
                // false.
                String result = activity.requestResult.getString("res");
                if (result.equals("0")) {//接口失败
                    activity.toastHelper.show("接口失败");
                } else if (result.equals("1")) {
                    activity.toastHelper.show("参数错误");
                } else if (result.equals("2")) {
                    JSONArray jsonArray = activity.requestResult.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("joke_id", child.getString("joke_id"));
                        map.put("user_head", child.getString("user_head"));
                        map.put("user_nick", child.getString("user_nick"));
                        map.put("content", child.getString("content"));
                        map.put("create_time", child.getString("create_time"));
                        map.put("type", child.getString("type"));
                        // The only numeric field. A value that is not a number throws and ends in
                        // the catch.
                        map.put("praise_num", child.getInt("praise_num"));
                        // Appended to rows from earlier pages, so two full pages give 60 rows.
                        activity.jokeList.add(map);
                    }
                    //设置Adapter
                    activity.myJokeAdapter = new MyJokeListAdapter(
                            activity, activity.jokeList);
                    activity.listView.setAdapter(activity.myJokeAdapter);
                    //不足30条时不能再加载更多
                    if (jsonArray.length() < 30) {
                        // Fewer than 30 entries, for example 5, means there is no further page.
                        // Exactly 30 keeps the footer clickable.
                        activity.footView.setClickable(false);//设置点击事件为false
                        activity.footText.setText("没有了..");
                    } else {
                        activity.footView.setClickable(true);
                    }
                    loaded = true;

                } else if (result.equals("3")) {
                    activity.toastHelper.show("签名错误");
                } else if (result.equals("4")) {
                    activity.toastHelper.show("登录过期");
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.toastHelper.show("返回数据错误");
            }
        }
        // Runs on every path, so the loading indicators are cleared whatever the reply was.
        activity.listView.setVisibility(View.VISIBLE);
        activity.loadingBar.setVisibility(View.INVISIBLE);
        activity.footProgressBar.setVisibility(View.GONE);
        // A failed page is given back, so the next footer tap asks for it again.
        if (!loaded) {
            activity.pageIndex--;
            activity.footView.setClickable(true);
        }
    }


};
