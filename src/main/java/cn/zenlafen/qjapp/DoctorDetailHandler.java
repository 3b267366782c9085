/*
 * Fills a DoctorDetailActivity from the reply to its detail request. A what of 0 shows a network
 * toast. Otherwise the JSONObject in msg.obj is stored as detailResult and logged, and its "res"
 * code picks either an error toast or, for "2", setting the title, praise and read counts and
 * loading the "content" URL into the web view. loadingHelper is dismissed on every path.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;

class DoctorDetailHandler extends Handler {
    final DoctorDetailActivity activity;

    DoctorDetailHandler(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.toastHelper.show("请检查网络连接..");
        }  else {
            try {
                activity.detailResult = (JSONObject) msg.obj;
                DebugLog.log(activity.detailResult.toString());
                String res = activity.detailResult.getString("res");
                if (res.equals("0")) {
                    activity.toastHelper.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.toastHelper.show("参数错误");
                }  else if (res.equals("2")) {
                    // All five fields are read before any view is touched, so a missing key throws
                    // before the screen is partly filled.
                    String title = activity.detailResult.getString("title");
                    String url = activity.detailResult.getString("content");
                    // org.json's getInt also accepts a numeric string, so "12" and 12 both give
                    // 12.
                    Integer readNum = activity.detailResult.getInt("read_num");
                    // praiseCount and praiseStatus are the starting values for the praise toggle.
                    // A praiseStatus of null or "0" means the user has not praised yet.
                    activity.praiseCount = activity.detailResult.getInt("praise_num");
                    activity.praiseStatus = activity.detailResult.getString("ispraise");
                    activity.titleText.setText(title);
                    activity.praiseNumText.setText("" + activity.praiseCount);
                    // Example: a read_num of 12 is shown as "阅读12".
                    activity.readNumText.setText("阅读" + readNum);

                    // The page body comes from the URL held in "content", not from inline text.
                    activity.webView.loadUrl(url);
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
        activity.loadingHelper.dismiss();
    }
}
