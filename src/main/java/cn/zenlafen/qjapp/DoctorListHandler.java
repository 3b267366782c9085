/*
 * Applies one page of a DoctorActivity list request, with DoctorMoreClickListener as the side that
 * advances pageIndex and sends the request. On code "2" each entry of "list" is copied into a map
 * and appended to activity.items. The list view then gets a new adapter over the whole accumulated
 * list, and the footer is set up for the next page. Whatever the outcome, the list is shown and
 * the progress views are hidden. When no page was applied, pageIndex is stepped back and the
 * footer is re-enabled.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.DoctorListAdapter;

class DoctorListHandler extends Handler {
    final DoctorActivity activity;

    DoctorListHandler(DoctorActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Set only when a whole page was applied; every other path counts as a failure below.
        boolean loaded = false;
        if (msg.what == 0) {
            activity.toastHelper.show("请检查网络连接..");
        }  else {
            try {
                activity.listResult = (JSONObject) msg.obj;
                String res = activity.listResult.getString("res");
                if (res.equals("0")) {
                    activity.toastHelper.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.toastHelper.show("参数错误");
                }  else if (res.equals("2")) {
                    // Entries are appended one by one, so if a later entry throws, the earlier
                    // ones stay in items while the page still counts as not loaded.
                    JSONArray list = activity.listResult.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject doctorJson = list.getJSONObject(i);
                        Map<String, Object> doctor = new HashMap<String, Object>();
                        doctor.put("doctor_id", doctorJson.getString("doctor_id"));
                        doctor.put("title", doctorJson.getString("title"));
                        doctor.put("pic", doctorJson.getString("pic"));
                        doctor.put("praise_num", doctorJson.getInt("praise_num"));
                        doctor.put("create_time", doctorJson.getString("create_time"));
                        activity.items.add(doctor);
                    }
                    // A fresh adapter over all of items replaces the old one, so earlier pages
                    // stay on screen.
                    DoctorListAdapter adapter = new DoctorListAdapter(activity, activity.items);
                    activity.doctorList.setAdapter(adapter);

                    // 当前是否到了最后一页
                    if (list.length() < 30) {
                        // Example: a page of 12 entries is short of 30, so it is taken as the last
                        // page. Exactly 30 leaves the footer clickable, even if the next page
                        // turns out empty.
                        activity.footView.setClickable(false);
                        activity.footText.setText("没有了..");
                    } else {
                        activity.footView.setClickable(true);
                    }
                    loaded = true;
                }  else if (res.equals("3")) {
                    activity.toastHelper.show("签名错误");
                }  else if (res.equals("4")) {
                    activity.toastHelper.show("登录过期");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toastHelper.show("返回数据错误");
            }
        }
        activity.doctorList.setVisibility(View.VISIBLE);
        activity.doctorProgress.setVisibility(View.INVISIBLE);
        activity.footProgress.setVisibility(View.GONE);
        // A failed page is given back, so the next footer tap asks for it again.
        if (!loaded) {
            activity.pageIndex--;
            activity.footView.setClickable(true);
        }
    }
}
