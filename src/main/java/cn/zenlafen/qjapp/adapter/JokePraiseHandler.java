/*
 * Applies praise replies on the thread that created it and shows a toast for each res code. On res
 * "2" it flips the ispraise flag and adjusts praise_num of the item at praisePosition, then
 * redraws the list.
 */
package cn.zenlafen.qjapp.adapter;

import android.os.Handler;
import android.os.Message;

import cn.zenlafen.qjapp.utils.DebugLog;

import java.util.Map;

import org.json.JSONObject;

class JokePraiseHandler extends Handler {
	
	final JokeListAdapter adapter;

	JokePraiseHandler(JokeListAdapter adapter) {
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
					adapter.lastResult = (JSONObject)msg.obj;
					String res = adapter.lastResult.getString("res");
					if(res.equals("0")){
						adapter.toast.showToast("接口失败");
					}	
					else if(res.equals("1")){
						adapter.toast.showToast("参数错误");
					}else if(res.equals("2")){
						adapter.needRefresh = true;
						DebugLog.log(adapter.jokeList.toString());
						Map joke = (Map)adapter.jokeList.get(adapter.praisePosition);
						String isPraise = (String) joke.get("ispraise");
						Integer praiseNum = (Integer) joke.get("praise_num");
						if(isPraise == null|| isPraise.equals("0")){
							joke.put("ispraise", "1");
							joke.put("praise_num", praiseNum+1);
							adapter.notifyDataSetChanged();
							adapter.toast.showToast("点赞成功");
						}else{
							joke.put("ispraise", "0");
							praiseNum -= 1;
							// Clamped so withdrawing at a count of 0 stores 0 instead of -1.
							joke.put("praise_num", praiseNum< 0? 0:praiseNum);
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
			// Closes the dialog the click opened on every path, including parse errors and unknown
			// res codes.
			adapter.loadingDialog.dismissDialog();
		}
}
