/*
 * Handles the response to a vote request on the UI thread and stores the parsed JSONObject on the
 * activity. Error codes show a toast and close the loading dialog. Success ("2") instead rebuilds
 * the signed detail parameters and starts a background HttpRequestTask whose result goes to the
 * activity's DetailHandler. That handler redraws the counts and dismisses the dialog, so the
 * dialog stays up across both requests.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class VoteHandler extends Handler {
	
	final ComplaintDetailActivity activity;
	
	VoteHandler(ComplaintDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if(msg.what == 0){
			this.activity.toastHelper.show("请检查网络连接..");
		}else{
			try {
				this.activity.voteResult = (JSONObject) msg.obj;
				DebugLog.log(this.activity.voteResult.toString());
				String res = this.activity.voteResult.getString("res");
				if(res.equals("0")){
					this.activity.toastHelper.show("接口失败");
					this.activity.loadingHelper.dismiss();
				}else if(res.equals("1")){
					this.activity.toastHelper.show("参数错误");
					this.activity.loadingHelper.dismiss();
				}else if(res.equals("2")){
					this.activity.toastHelper.show("投票成功");
					//执行网络访问
					try {
						// The signed string lists complaint_id first and then, only when a session
						// exists, "&sessionid=…". For example, id 7 and session s gives
						// "complaint_id=7&sessionid=s", which is the string passed to
						// SignUtils.sign.
						String beforeSign = "complaint_id="+this.activity.complaintId;
						if(this.activity.sessionId != null){
							this.activity.detailParams.put("sessionid", this.activity.sessionId);
							beforeSign = beforeSign + "&sessionid="+this.activity.sessionId;
						}
						this.activity.detailParams.put("complaint_id", this.activity.complaintId);
						this.activity.detailParams.put("sign", SignUtils.sign(beforeSign));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The request is started on a new thread, and its reply reaches detailHandler,
					// which runs the detail rendering again with the updated data.
					new Thread(new HttpRequestTask(this.activity.detailParams, this.activity.detailResult, this.activity.detailHandler, this.activity.getResources().getString(R.string.complaintdetail))).start();
				}else if(res.equals("3")){
					this.activity.toastHelper.show("签名错误");
					this.activity.loadingHelper.dismiss();
				}else if(res.equals("4")){
					this.activity.toastHelper.show("登录过期");
					this.activity.loadingHelper.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.activity.toastHelper.show("返回数据错误");
				this.activity.loadingHelper.dismiss();
			}
		}
	}
}
