/*
 * Applies kj praise replies on the thread that created it and shows a toast for each known res
 * code. On res "2" the item at praisePosition has its ispraise flag flipped and praise_num moved
 * by one before the list redraws.
 */
package cn.zenlafen.qjapp.adapter;

import android.os.Handler;
import android.os.Message;

import cn.zenlafen.qjapp.utils.DebugLog;

import java.util.Map;

import org.json.JSONObject;

class KjPraiseHandler extends Handler {
	
	final KjListAdapter adapter;

	KjPraiseHandler(KjListAdapter adapter) {
		this.adapter = adapter;
	}
	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 marks a failed request; other values carry the reply JSONObject in obj.
			if(msg.what == 0){
				adapter.toast.showToast("请检查网络连接..");
			}
			else{
				try {
					// Logs the kj_id of the most recent request.
					DebugLog.log(adapter.praiseRequest.optString("kj_id"));
					adapter.praiseResponse = (JSONObject)msg.obj;
					String res = adapter.praiseResponse.getString("res");
					if(res.equals("0")){
						adapter.toast.showToast("接口失败");
					}	
					else if(res.equals("1")){
						adapter.toast.showToast("参数错误");
					}else if(res.equals("2")){
						adapter.needRefresh = true;
						DebugLog.log(adapter.kjList.toString());
						Map kj = (Map)adapter.kjList.get(adapter.praisePosition);
						String isPraise = (String) kj.get("ispraise");
						Integer praiseNum = (Integer) kj.get("praise_num");
						if(isPraise == null|| isPraise.equals("0")){
							kj.put("ispraise", "1");
							kj.put("praise_num", praiseNum+1);
							adapter.notifyDataSetChanged();
							adapter.toast.showToast("点赞成功");
						}else{
							kj.put("ispraise", "0");
							praiseNum -= 1;
							// Clamped so withdrawing at a count of 0 stores 0 instead of -1.
							kj.put("praise_num", praiseNum < 0 ? 0 : praiseNum);
							adapter.notifyDataSetChanged();
							adapter.toast.showToast("已取消点赞");
						}

					}	
					else if(res.equals("3")){
						adapter.toast.showToast("签名错误");
					}	
					else if(res.equals("4")){
						adapter.toast.showToast("登录过期");
					}
				} catch (Exception e) {
					e.printStackTrace();
					adapter.toast.showToast("返回数据错误");
				}
			}
			// Runs after every branch, so the dialog opened by the click closes even on errors.
			adapter.loadingDialog.dismissDialog();	
		}
}
