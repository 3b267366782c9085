/*
 * Applies the news detail response to the activity. A what of 0 shows a network dialog. Otherwise
 * the JSONObject's "res" picks an error dialog or, for "2", fills the title, praise count, read
 * count and praise status, then loads the "content" value into the WebView. The loading indicator
 * is hidden after every outcome.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class NewsDetailHandler extends Handler {
	final NewsActivity activity;
	
	NewsDetailHandler(NewsActivity activityIn) {
		super();
		this.activity = activityIn;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 异常情况处理
        if (msg.what == 0) {
        	this.activity.dialogHelper.show("请检查网络连接..");
        } else {
        	// 正常情况
        	try {
        		this.activity.detailResult = (JSONObject) msg.obj;
        		String result = this.activity.detailResult.getString("res");
        		// 返回提示
        		if (result.equals("0")) {
                	this.activity.dialogHelper.show("接口失败");
                } else if (result.equals("1")) {
                	this.activity.dialogHelper.show("参数错误");
                } else if (result.equals("2")) {
                	// 正常返回, 绑定数据
                	String title = this.activity.detailResult.getString("title");
                	String url = this.activity.detailResult.getString("content");
                	Integer readCount = this.activity.detailResult.getInt("read_num");
                	// counter and praiseStatus are shared with the praise handler, which toggles
                	// them. counter is assigned before "ispraise" is read, so a missing "ispraise"
                	// key leaves counter updated but no view changed.
                	activity.counter = this.activity.detailResult.getInt("praise_num");
                	this.activity.praiseStatus = this.activity.detailResult.getString("ispraise");
                	this.activity.titleView.setText(title);
                	this.activity.praiseCountView.setText(activity.counter + "");
                	this.activity.readCountView.setText("阅读" + readCount);
                	// The "content" field is treated as a URL and loaded, not shown as text.
                	this.activity.webView.loadUrl(url);
    			} else if (result.equals("3")) {
    				this.activity.dialogHelper.show("签名错误");
    			} else if (result.equals("4")) {
    				this.activity.dialogHelper.show("登录过期");
    			}
        	} catch (Exception e) {
        		e.printStackTrace();
        		this.activity.dialogHelper.show("返回数据错误");
        	}
        }
        activity.loadingHelper.hide();
	}
}
