/*
 * Fills the news list of a HeadPageActivity from its news list request. When "res" is "2", each
 * entry's id, title, pic, time and read count go into maps behind a new NewsListAdapter, and the
 * list is shown. Other codes show a toast through utilToast. The reply is kept in newsListResult.
 * On every path ListViewUtils is called on the list and listProgress is hidden.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.NewsListAdapter;
import cn.zenlafen.qjapp.utils.ListViewUtils;

class HeadNewsHandler extends Handler {
    final HeadPageActivity activity;

    HeadNewsHandler(HeadPageActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.utilToast.show("请检查网络连接..");
        }  else {
            try {
                activity.newsListResult = (JSONObject) msg.obj;
                String res = activity.newsListResult.getString("res");
                if (res.equals("0")) {
                    activity.utilToast.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.utilToast.show("参数错误");
                }  else if (res.equals("2")) {
                    JSONArray newsList = activity.newsListResult.getJSONArray("list");
                    List<Map<String, Object>> newsArray = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < newsList.length(); i++) {
                        JSONObject news = newsList.getJSONObject(i);
                        Map<String, Object> newsItem = new HashMap<String, Object>();
                        newsItem.put("news_id", news.getString("news_id"));
                        newsItem.put("title", news.getString("title"));
                        newsItem.put("pic", news.getString("pic"));
                        newsItem.put("create_time", news.getString("create_time"));
                        // Stored as an Integer from getInt, unlike the string fields, so it must
                        // be read back as a number.
                        newsItem.put("read_num", news.getInt("read_num"));
                        newsArray.add(newsItem);
                    }
                    NewsListAdapter newsAdapter = new NewsListAdapter(activity, newsArray);
                    // Replaces any earlier adapter; news entries do not build up across replies.
                    activity.listView.setAdapter(newsAdapter);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.headerText.requestFocus();
                }  else if (res.equals("3")) {
                    activity.utilToast.show("签名错误");
                }  else if (res.equals("4")) {
                    activity.utilToast.show("登录过期");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.utilToast.show("返回数据错误");
            }
        }
        // Called after setAdapter, so it works on the new adapter; after a failure it works on
        // whatever adapter the list already had, if any.
        ListViewUtils.setListViewHeight(activity.listView);
        activity.listProgress.setVisibility(View.INVISIBLE);
    }
}
