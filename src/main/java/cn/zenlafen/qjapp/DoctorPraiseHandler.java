/*
 * Applies the reply to a praise toggle request on a DoctorDetailActivity. A what of 0 shows a
 * network toast. Otherwise the JSONObject is stored as praiseResult and its "res" code picks a
 * toast; "2" also flips praiseStatus, moves praiseCount up or down and refreshes praiseNumText. It
 * builds on the starting praiseStatus and praiseCount that DoctorDetailHandler sets. loadingHelper
 * is dismissed on every path.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * A "2" response only confirms the toggle. The new praise state is worked out locally by flipping
 * praiseStatus.
 */
class DoctorPraiseHandler extends Handler {
    final DoctorDetailActivity activity;

    DoctorPraiseHandler(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.toastHelper.show("请检查网络连接..");
        }  else {
            try {
                activity.praiseResult = (JSONObject) msg.obj;
                String res = activity.praiseResult.getString("res");
                if (res.equals("0")) {
                    activity.toastHelper.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.toastHelper.show("参数错误");
                }  else if (res.equals("2")) {
                    // Example: a status of "0" with 5 praises becomes "1" with 6. Any status other
                    // than null or "0" counts as already praised and is undone.
                    if (activity.praiseStatus == null || activity.praiseStatus.equals("0")) {
                        activity.praiseStatus = "1";
                        activity.praiseCount++;
                        activity.praiseNumText.setText("" + activity.praiseCount);
                        activity.toastHelper.show("点赞成功");
                    } else {
                        activity.praiseStatus = "0";
                        activity.praiseCount--;
                        // Keeps the shown count from going negative; a count of 0 stays 0 after a
                        // praise is taken back.
                        if (activity.praiseCount < 0) activity.praiseCount = 0;
                        activity.praiseNumText.setText("" + activity.praiseCount);
                        activity.toastHelper.show("已取消赞");
                    }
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
