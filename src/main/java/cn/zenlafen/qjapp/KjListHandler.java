/*
 * Applies the reply for one page of the list on KjActivity. When what is not 0, msg.obj carries a
 * JSONObject. On res "2" each entry becomes a map with string id, name, pic, times and ispraise,
 * plus integer stock and praise_num, appended to activity.list, and a new KjListAdapter over the
 * whole list is set. page is lowered again whenever the page did not load, so the next footer tap
 * requests the same page.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.KjListAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

class KjListHandler extends Handler {

    final KjActivity activity;

    KjListHandler(KjActivity kjActivity) {
        this.activity = kjActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Becomes true only after a res "2" reply has been fully parsed. Network failures, other
        // codes and exceptions leave it false.
        boolean loaded = false;
        if (msg.what == 0) {//需要检查网络连接
            activity.toast.show("请检查网络连接..");
        } else {
            try {
                activity.responseData = (JSONObject) msg.obj;
                DebugLog.log(activity.responseData.toString());
                // A failed cast or a missing key ends in the catch below, which leaves loaded
                // false.
                String result = activity.responseData.getString("res");
                if (result.equals("0")) {//接口失败
                    activity.toast.show("接口失败");
                } else if (result.equals("1")) {
                    activity.toast.show("参数错误");
                } else if (result.equals("2")) {
                    JSONArray jsonArray = activity.responseData.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", child.getString("id"));
                        map.put("name", child.getString("name"));
                        map.put("pic", child.getString("pic"));
                        // stock and praise_num are read as ints. A non-numeric value throws and
                        // sends control to the catch.
                        map.put("stock", child.getInt("stock"));
                        map.put("praise_num", child.getInt("praise_num"));
                        map.put("start_time", child.getString("start_time"));
                        map.put("end_time", child.getString("end_time"));
                        map.put("ispraise", child.getString("ispraise"));
                        // Rows accumulate across pages because nothing here clears the list.
                        activity.list.add(map);
                    }

                    //设置Adapter
                    KjListAdapter kjAdapter = new KjListAdapter(
                            activity, activity.list);
                    activity.listView.setAdapter(kjAdapter);

                    //不足30条时不能再加载更多
                    if (jsonArray.length() < 30) {
                        // A page shorter than 30, for example 18 entries, ends paging. Exactly 30
                        // keeps the footer clickable.
                        activity.footView.setClickable(false);//设置点击事件为false
                        activity.footText.setText("没有了..");
                    } else {
                        activity.footView.setClickable(true);
                    }
                    loaded = true;

                } else if (result.equals("3")) {
                    activity.toast.show("签名错误");
                } else if (result.equals("4")) {
                    activity.toast.show("登录过期");
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.toast.show("返回数据错误");
            }
        }
        // Runs on every path so the indicators are always reset. INVISIBLE keeps the progress
        // bar's space in the layout, while GONE removes the footer bar's space.
        activity.listView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.footProgressBar.setVisibility(View.GONE);
        // A failed page is given back, so the next footer tap asks for it again.
        if (!loaded) {
            activity.page--;
            activity.footView.setClickable(true);
        }
    }
}
