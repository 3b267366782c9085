/*
 * Applies the reply for one page of the list shown on KjDetailActivity. When what is not 0,
 * msg.obj carries a JSONObject. On res "2" each entry becomes a map with user_head, user_nick and
 * integer discount and price, appended to commentList, and a new KjDetailAdapter over the whole
 * list is set. The footer is enabled only after a full page. page is lowered back when nothing
 * loaded, so KjDetailRefreshListener asks for the same page again.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.KjDetailAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ListViewUtils;

class KjDetailListHandler extends Handler {

    final KjDetailActivity activity;

    KjDetailListHandler(KjDetailActivity kjDetailActivity) {
        this.activity = kjDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Becomes true only after every entry of a res "2" reply has been parsed. A network
        // failure, another code or an exception leaves it false.
        boolean loaded = false;
        if (msg.what == 0) {//需要检查网络连接
            activity.toast.show("请检查网络连接..");
        } else {
            try {
                activity.logResponse = (JSONObject) msg.obj;
                DebugLog.log(activity.logResponse.toString());
                String result = activity.logResponse.getString("res");
                if (result.equals("0")) {//接口失败
                    activity.toast.show("接口失败");
                } else if (result.equals("1")) {
                    activity.toast.show("参数错误");
                } else if (result.equals("2")) {
                    // A missing "list" key, or a missing or non-numeric field in an entry, throws
                    // and ends in the catch.
                    JSONArray jsonArray = activity.logResponse.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_head", child.getString("user_head"));
                        map.put("user_nick", child.getString("user_nick"));
                        map.put("discount", child.getInt("discount"));
                        map.put("price", child.getInt("price"));
                        // Appended to the rows of earlier pages, so the list grows page by page.
                        activity.commentList.add(map);
                    }

                    //设置Adapter
                    KjDetailAdapter kjDetailAdapter = new KjDetailAdapter(
                            activity, activity.commentList);
                    // The list height is recomputed after the adapter is set, because the height
                    // depends on the new rows.
                    activity.listView.setAdapter(kjDetailAdapter);
                    //重新确定listview的高度
                    ListViewUtils.setListViewHeight(activity.listView);
                    //不足30条时不能再加载更多
                    if (jsonArray.length() < 30) {
                        // Fewer than 30 entries, for example 7, means no further page. Exactly 30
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
        // Made visible on every path first. The empty check below may hide it again, so that check
        // must stay after this line.
        activity.listView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.footProgressBar.setVisibility(View.GONE);
        // A failed page is given back, so the next footer tap asks for it again.
        if (!loaded) {
            activity.page--;
            activity.footView.setClickable(true);
        }
        //没有记录时隐藏列表
        if (activity.commentList.size() == 0) {
            // An empty list stays hidden even after a successful reply with zero entries.
            activity.listView.setVisibility(View.GONE);
        }
    }
}
