/*
 * Handles each item-list page for Item2Activity, paired with Item2ListMoreClickListener, which
 * advances page before sending. A successful page is parsed into maps, with read_num stored as an
 * Integer. The first non-empty result also opens its first item: title, read count, page URL and a
 * signed read request. A short page ends paging, and any failure steps page back and re-enables
 * the footer.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.ItemListAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * Handles each page of the item list. Entries accumulate in activity.itemList, and each page's
 * adapter is built over everything received so far.
 */
class Item2ListHandler extends Handler {
    final Item2Activity activity;

    Item2ListHandler(Item2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // True only once a res "2" page has been handled in full. It decides the rollback at the
        // end.
        boolean loaded = false;
        if (msg.what == 0) {
            activity.toaster.show("请检查网络连接..");
        } else {
            try {
                activity.itemResult = (JSONObject) msg.obj;
                DebugLog.log(activity.itemResult.toString());
                String res = activity.itemResult.getString("res");
                if (res.equals("0")) {
                    activity.toaster.show("接口失败");
                } else if (res.equals("1")) {
                    activity.toaster.show("参数错误");
                } else if (res.equals("2")) {
                    JSONArray list = activity.itemResult.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject itemJson = list.getJSONObject(i);
                        Map<String, Object> item = new HashMap<String, Object>();
                        item.put("item_id", itemJson.getString("item_id"));
                        item.put("name", itemJson.getString("name"));
                        item.put("pic", itemJson.getString("pic"));
                        item.put("url", itemJson.getString("url"));
                        item.put("create_time", itemJson.getString("create_time"));
                        // getInt stores read_num as an Integer, which the first-item branch casts
                        // back. A value that cannot be read as a number throws into the catch.
                        item.put("read_num", itemJson.getInt("read_num"));
                        activity.itemList.add(item);
                    }
                    ItemListAdapter adapter = new ItemListAdapter(activity, activity.itemList);
                    activity.itemListView.setAdapter(adapter);

                    // loadingFlag makes this run once: the first non-empty page opens its first
                    // item. If the first page is empty, the flag stays set and the next non-empty
                    // page does it.
                    if (activity.loadingFlag && activity.itemList.size() > 0) {
                        activity.loadingFlag = false;
                        Map<String, Object> item = (Map<String, Object>) activity.itemList.get(0);
                        String itemId = (String) item.get("item_id");
                        String title = (String) item.get("name");
                        String url = (String) item.get("url");
                        // read_num was boxed from getInt above, so this cast matches what was
                        // stored.
                        Integer readNum = (Integer) item.get("read_num");
                        // itemId set here is the one Item2CommentMoreClickListener signs and sends,
                        // so comment paging follows the item opened here.
                        activity.itemId = itemId;
                        activity.titleText.setText(title);
                        // Shows the first item's read_num as the view count.
                        activity.countText.setText("" + readNum);

                        activity.webView.loadUrl(url);

                        // A new JSONObject each time, so no key from an earlier read request
                        // carries over.
                        activity.readParams = new JSONObject();
                        try {
                            // item_id comes before sessionid in the signed string; item 12 with
                            // session s1 signs "item_id=12&sessionid=s1".
                            String checkString = "item_id=" + itemId;
                            if (activity.sessionId != null) {
                                activity.readParams.put("sessionid", activity.sessionId);
                                checkString += "&sessionid=" + activity.sessionId;
                            }

                            activity.readParams.put("item_id", itemId);
                            activity.readParams.put("sign", SignUtils.getSign(checkString));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The read request runs off the UI thread, and its result goes to
                        // readHandler.
                        new Thread(new HttpRequestTask(activity.readParams, activity.readResult, activity.readHandler, activity.getResources().getString(R.string.itemread))).start();
                    }

                    // 当前是否到了最后一页
                    if (list.length() < 30) {
                        activity.itemFooter.setClickable(false);
                        activity.itemFooterText.setText("没有了..");
                    } else {
                        activity.itemFooter.setClickable(true);
                    }
                    loaded = true;
                } else if (res.equals("3")) {
                    activity.toaster.show("签名错误");
                } else if (res.equals("4")) {
                    activity.toaster.show("登录过期");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toaster.show("返回数据错误");
            }
        }
        activity.itemListView.setVisibility(View.VISIBLE);
        activity.listProgress.setVisibility(View.INVISIBLE);
        activity.itemFooterProgress.setVisibility(View.GONE);
        // A failed page is given back, so the next footer tap asks for it again.
        if (!loaded) {
            // Example: the footer moved page from 3 to 4 and the reply failed, so this returns it
            // to 3.
            activity.page--;
            activity.itemFooter.setClickable(true);
        }
    }
}
