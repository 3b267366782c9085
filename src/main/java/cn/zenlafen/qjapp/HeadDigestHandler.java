/*
 * Sets the scrolling news digest line of a HeadPageActivity. When "res" is "2", the digest text
 * goes into headerText as an endless single-line marquee, and a DigestClickListener opens the
 * digest "url" on tap. Other codes show a toast through utilToast. headerText asks for focus after
 * any parsed code, which keeps the marquee running.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

class HeadDigestHandler extends Handler {
    final HeadPageActivity activity;

    HeadDigestHandler(HeadPageActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.utilToast.show("请检查网络连接..");
        }  else {
            try {
                activity.newsDigestResult = (JSONObject) msg.obj;
                String res = activity.newsDigestResult.getString("res");
                if (res.equals("0")) {
                    activity.utilToast.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.utilToast.show("参数错误");
                }  else if (res.equals("2")) {
                    String digest = activity.newsDigestResult.getString("digest");
                    // Each successful reply sets a new listener, so a tap always opens the latest
                    // url.
                    final String url = activity.newsDigestResult.getString("url");
                    // 设置摘要文字
                    activity.headerText.setText(digest);
                    activity.headerText.setSingleLine(true);
                    activity.headerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    activity.headerText.setHorizontallyScrolling(true);
                    // 设置循环滚动的次数，-1表示无限循环
                    activity.headerText.setMarqueeRepeatLimit(-1);
                    // The listener is given this handler rather than the activity and reaches the
                    // activity through handler.activity.
                    activity.headerText.setOnClickListener(new DigestClickListener(this, url));
                }  else if (res.equals("3")) {
                    activity.utilToast.show("签名错误");
                }  else if (res.equals("4")) {
                    activity.utilToast.show("登录过期");
                }
                // Reached for every code, unknown ones included, but skipped when parsing throws.
                activity.headerText.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
                activity.utilToast.show("返回数据错误");
            }
        }
    }
}
