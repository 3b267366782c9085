/*
 * Fills the banner pager of a HeadPageActivity from its ad list request. When "res" is "2", each
 * ad's pic, url and type strings go into maps, and a HeadPageAdapter over them is set on
 * viewPager, which is then shown. Other codes and errors only show a toast through utilToast. The
 * reply is logged and kept in adListResult, and viewPagerProgress is hidden on every path.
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

import cn.zenlafen.qjapp.adapter.HeadPageAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

class HeadBannerHandler extends Handler {
    final HeadPageActivity activity;

    HeadBannerHandler(HeadPageActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.utilToast.show("请检查网络连接..");
        }  else {
            try {
                activity.adListResult = (JSONObject) msg.obj;
                DebugLog.log(activity.adListResult.toString());
                String res = activity.adListResult.getString("res");
                if (res.equals("0")) {
                    activity.utilToast.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.utilToast.show("参数错误");
                }  else if (res.equals("2")) {
                    JSONArray list = activity.adListResult.getJSONArray("list");
                    List<Map<String, Object>> adList = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject adItem = list.getJSONObject(i);
                        Map<String, Object> ad = new HashMap<String, Object>();
                        ad.put("pic", adItem.getString("pic"));
                        ad.put("url", adItem.getString("url"));
                        // getString turns a numeric JSON value into its string form, so type is
                        // always stored as a String.
                        ad.put("type", adItem.getString("type"));
                        adList.add(ad);
                    }
                    HeadPageAdapter adAdapter = new HeadPageAdapter(activity, adList);
                    activity.viewPager.setAdapter(adAdapter);
                    // The pager is only made visible here, so after a failure it keeps whatever
                    // visibility it had.
                    activity.viewPager.setVisibility(View.VISIBLE);
                    // Focus goes back to headerText, as in the other HeadPageActivity handlers; a
                    // single-line marquee TextView only scrolls while it is focused or selected.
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
        activity.viewPagerProgress.setVisibility(View.INVISIBLE);
    }
}
