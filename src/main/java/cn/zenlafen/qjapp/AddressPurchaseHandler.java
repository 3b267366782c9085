/*
 * Turns the reply to an AddressActivity purchase request into feedback for the user. A message
 * whose what is 0 means no reply arrived. Any other message carries a JSONObject whose "res" code
 * picks a toast, and only "2" finishes the activity. The reply is kept in activity.resultJson, and
 * loadingHelper is dismissed at the end of every path.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class AddressPurchaseHandler extends Handler {
    final AddressActivity activity;

    AddressPurchaseHandler(AddressActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.toastHelper.show("请检查网络连接..");
        }  else {
            try {
                // A null or non-JSONObject obj, or a missing "res" key, throws here or on the next
                // line and ends in the catch below.
                activity.resultJson = (JSONObject) msg.obj;

                String res = activity.resultJson.getString("res");
                // Codes outside "0" to "8" match no branch and show nothing.
                if (res.equals("0")) {
                    activity.toastHelper.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.toastHelper.show("参数错误");
                }  else if (res.equals("2")) {
                    activity.toastHelper.show("购买成功");
                    activity.loadingHelper.dismiss();
                    activity.finish();
                }  else if (res.equals("3")) {
                    activity.toastHelper.show("签名错误");
                }  else if (res.equals("4")) {
                    activity.toastHelper.show("登录过期");
                }  else if (res.equals("5")) {
                    activity.toastHelper.show("已经购买过");
                } else if (res.equals("6")) {
                    activity.toastHelper.show("商品状态错误");
                } else if (res.equals("7")) {
                    activity.toastHelper.show("积分不足");
                } else if (res.equals("8")) {
                    activity.toastHelper.show("库存不足");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toastHelper.show("返回数据错误");
            }
        }
        activity.loadingHelper.dismiss();
    }
}
