/*
 * Fills the icon grid of a HeadPageActivity from its icon list request. When "res" is "2", the
 * whole reply, kept in iconListResult, is handed to an IconListAdapter and the grid is shown.
 * Other codes show a toast through utilToast. gridProgress is hidden on every path, and headerText
 * gets focus back after any parsed code.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.IconListAdapter;

class HeadMenuHandler extends Handler {
    final HeadPageActivity activity;

    HeadMenuHandler(HeadPageActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.utilToast.show("请检查网络连接..");
        }  else {
            try {
                activity.iconListResult = (JSONObject) msg.obj;
                String res = activity.iconListResult.getString("res");
                if (res.equals("0")) {
                    activity.utilToast.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.utilToast.show("参数错误");
                }  else if (res.equals("2")) {
                    // No entries are copied here; the adapter receives the raw reply object.
                    IconListAdapter iconAdapter = new IconListAdapter(activity, activity.iconListResult);
                    activity.gridView.setAdapter(iconAdapter);
                    // The grid only becomes visible on success; after a failure it stays as it
                    // was.
                    activity.gridView.setVisibility(View.VISIBLE);
                }  else if (res.equals("3")) {
                    activity.utilToast.show("签名错误");
                }  else if (res.equals("4")) {
                    activity.utilToast.show("登录过期");
                }
                activity.headerText.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
                activity.utilToast.show("返回数据错误");
            }
        }
        activity.gridProgress.setVisibility(View.INVISIBLE);
    }
}
