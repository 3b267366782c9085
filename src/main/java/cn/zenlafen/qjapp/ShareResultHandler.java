/*
 * Handles the reply to a request on KjDetailActivity and, on success, opens ShareActivity. When
 * what is not 0, msg.obj carries a JSONObject stored as shareResponse. On res "2", the returned
 * log_id goes into a link, which is passed with detailName and imagePath as Intent extras.
 */
package cn.zenlafen.qjapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;

class ShareResultHandler extends Handler {
    final KjDetailActivity activity;

    ShareResultHandler(KjDetailActivity kjDetailActivity) {
        activity = kjDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {//需要检查网络连接
            activity.toast.show("请检查网络连接..");
        } else {
            try {
                activity.shareResponse = (JSONObject) msg.obj;
                DebugLog.log(activity.shareResponse.toString());
                String result = activity.shareResponse.getString("res");
                if (result.equals("0")) {//接口失败
                    activity.toast.show("接口失败");
                } else if (result.equals("1")) {
                    activity.toast.show("参数错误");
                } else if (result.equals("2")) {
                    activity.toast.show("发起成功");
                    // A missing log_id throws before ShareActivity starts, so the user sees the
                    // data error toast instead.
                    String logId = activity.shareResponse.getString("log_id");
                    Intent intent = new Intent(activity, ShareActivity.class);
                    // pic is imagePath, the local image path set by ImageDownloadTask. If that
                    // download has not finished or did not succeed, whatever imagePath held before
                    // is passed.
                    intent.putExtra("type", "0");
                    // log_id becomes the id query value. For example, log_id "42" gives a link
                    // ending in "?id=42".
                    intent.putExtra("url", "http://app.example/qjapp/kj/detail?id=" + logId);
                    intent.putExtra("content", activity.detailName);
                    intent.putExtra("pic", activity.imagePath);
                    activity.startActivity(intent);
                } else if (result.equals("3")) {
                    activity.toast.show("签名错误");
                } else if (result.equals("4")) {
                    activity.toast.show("登录过期");
                } else if (result.equals("5")) {
                    // Code "5" is handled only in this handler, not in the list handlers.
                    activity.toast.show("活动时间不符");
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.toast.show("返回数据错误");
            }
        }
        // Runs after every branch and the catch, so the loading dialog never stays open.
        activity.loadingDialog.dismiss();//关闭对话框
    }
}
