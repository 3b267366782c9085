/*
 * Handles the response to a praise toggle. On res "2" it flips the activity's praiseStatus and
 * adjusts counter, both first loaded by the detail handler, then updates the count view and shows
 * a dialog. Other codes show error dialogs, and the loading indicator is hidden on every path.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class NewsPraiseHandler extends Handler {
	final NewsActivity activity;
	NewsPraiseHandler(NewsActivity activityIn) {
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
        		this.activity.praiseResult = (JSONObject) msg.obj;
        		String result = this.activity.praiseResult.getString("res");
        		// 返回提示
        		if (result.equals("0")) {
                	this.activity.dialogHelper.show("接口失败");
                } else if (result.equals("1")) {
                	this.activity.dialogHelper.show("参数错误");
                } else if (result.equals("2")) {
                	// Any non-null status other than "0" counts as praised and is undone. A null
                	// or "0" status is treated as not yet praised.
                	if (this.activity.praiseStatus != null && !this.activity.praiseStatus.equals("0")) {
                		this.activity.praiseStatus = "0";
                		activity.counter--;
                		// Clamps at zero. For example, a status of "1" with counter 0 would give
                		// -1, which is reset to 0.
                		if (activity.counter < 0) {
                			activity.counter = 0;
                		}
                		this.activity.praiseCountView.setText(activity.counter + "");
                		this.activity.dialogHelper.show("已取消赞");
                	} else {
                		this.activity.praiseStatus = "1";
                    	activity.counter++;
                    	this.activity.praiseCountView.setText(activity.counter + "");
                    	this.activity.dialogHelper.show("点赞成功");
                	}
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
