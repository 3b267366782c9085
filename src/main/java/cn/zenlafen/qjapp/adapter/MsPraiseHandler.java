/*
 * Handles the reply to a praise request on the looper of the thread that built the adapter. It
 * shows a toast for each result code and, on success, flips the selected row's praise state.
 */
package cn.zenlafen.qjapp.adapter;

import android.os.Handler;
import android.os.Message;

import cn.zenlafen.qjapp.utils.DebugLog;

import java.util.Map;

import org.json.JSONObject;

class MsPraiseHandler extends Handler {
	private final MsListAdapter adapter;

	MsPraiseHandler(MsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// what 0 marks a failed network call; any other value carries the reply JSON in obj.
		if (msg.what == 0) {
			adapter.toastHelper.showToast("请检查网络连接..");
		} else {
			try {
				adapter.responseJson = (JSONObject) msg.obj;
				String result = adapter.responseJson.getString("res");
				// Judging by the toasts, codes 0, 1, 3 and 4 are errors and 2 is success; any
				// other code shows nothing but still closes the dialog.
				if (result.equals("0")) {
					adapter.toastHelper.showToast("接口失败");
				} else if (result.equals("1")) {
					adapter.toastHelper.showToast("参数错误");
				} else if (result.equals("2")) {
					// Lets getView rebuild the cached row at selectedPosition instead of returning
					// it as is.
					adapter.praiseDone = true;
 
					DebugLog.log(adapter.items.toString());
					Map item = (Map) adapter.items.get(adapter.selectedPosition);
					String isPraise = (String) item.get("ispraise");
					Integer iPraiseNum = (Integer) item.get("praise_num");

					if (isPraise == null || isPraise.equals("0")) {
						item.put("ispraise", "1");
						item.put("praise_num", iPraiseNum + 1);

						/*----- 更新UI -----*/
						adapter.notifyDataSetChanged();

						adapter.toastHelper.showToast("点赞成功");
					} else {
						item.put("ispraise", "0");
						iPraiseNum--;

						// Clamps at zero: unpraising a row whose count is already 0 gives 0, not
						// -1.
						if (iPraiseNum < 0) {
							iPraiseNum = 0;
						}

						item.put("praise_num", iPraiseNum);
						
						/*----- 更新UI -----*/
						adapter.notifyDataSetChanged();
						adapter.toastHelper.showToast("已取消点赞");
					}
				} else if (result.equals("3")) {
					adapter.toastHelper.showToast("签名错误");
				} else if (result.equals("4")) {
					adapter.toastHelper.showToast("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				adapter.toastHelper.showToast("返回数据错误");
			}
		}

		// Runs for every message, closing the dialog the click listener opened.
		adapter.progressHelper.dismissDialog();
	}
}
