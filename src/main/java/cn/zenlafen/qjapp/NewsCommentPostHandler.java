/*
 * Shows a dialog for the comment post reply. what 0 means a network failure, res codes 0 to 4 each
 * map to a message, and a parse error gets its own message. The loading dialog is hidden on every
 * path, including failures and unknown codes.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Handles the comment post response. On success only the input box is cleared; nothing else on
 * screen changes.
 */
class NewsCommentPostHandler extends Handler {
	final NewsActivity activity;
	
	NewsCommentPostHandler(NewsActivity activityIn) {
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
        		this.activity.commentResult = (JSONObject) msg.obj;
        		// getString throws when res is missing, which ends in the catch and shows the
        		// data-error message.
        		String result = this.activity.commentResult.getString("res");
        		// 返回提示
        		if (result.equals("0")) {
                	this.activity.dialogHelper.show("接口失败");
                } else if (result.equals("1")) {
                	this.activity.dialogHelper.show("参数错误");
                } else if (result.equals("2")) {
                	// 评论成功, 清空输入框
                	this.activity.dialogHelper.show("评论成功");
                	// Cleared only on res "2", so the typed text survives any failure and can be
                	// sent again.
                	this.activity.commentInput.setText("");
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
