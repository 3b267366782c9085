/*
 * Sends a praise or unpraise request for one row on a background thread, choosing the action from
 * the row's "ispraise" flag. It stores the row in the adapter's selectedPosition, shows the
 * loading dialog and builds the request JSON into the adapter's requestParams. MsPraiseHandler
 * then reads the reply, updates the row and closes the dialog.
 */
package cn.zenlafen.qjapp.adapter;

import android.view.View;

import cn.zenlafen.qjapp.MsActivity;
import cn.zenlafen.qjapp.MyApplication;
import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class MsPraiseClickListener implements View.OnClickListener {
	private final MsListAdapter adapter;
	private final int position;

	MsPraiseClickListener(MsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Must be set before the request starts, because the handler toggles whichever row this
		// field names when the reply arrives.
		adapter.selectedPosition = position;
		Map item = (Map) adapter.items.get(position);
		String isPraise = (String) item.get("ispraise");

		String msId = (String) item.get("id");

		// "0" means not yet praised, so action "1" is sent; any other value sends action "0"
		// through the otherwise identical branch below.
		if (isPraise.equals("0")) {
			adapter.progressHelper.showDialog();

			// 参数
			adapter.requestParams = new JSONObject();
			try {
				String action = "1";

				// The signed text joins act, ms_id and sessionid in this fixed order, from the
				// same values placed in the JSON fields below.
				String sign = "act=" + action + "&ms_id=" + msId
						+ "&sessionid="
						+ ((MyApplication) ((MsActivity) adapter.context)
								.getApplication()).getSessionId();
				adapter.requestParams.put("ms_id", msId);
				adapter.requestParams.put("act", action);
				adapter.requestParams.put(
						"sessionid",
						((MyApplication) ((MsActivity) adapter.context)
								.getApplication()).getSessionId());
				adapter.requestParams.put("sign", SignUtils.getSign(sign));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 访问网络
			Runnable runnable = new HttpRequestTask(adapter.requestParams,
					adapter.responseJson, adapter.handler, adapter.context
							.getResources().getString(R.string.mspraise));

			new Thread(runnable).start();
		} else {
			adapter.progressHelper.showDialog();

			adapter.requestParams = new JSONObject();
			try {
				String action = "0";

				String sign = "act=" + action + "&ms_id=" + msId
						+ "&sessionid="
						+ ((MyApplication) ((MsActivity) adapter.context)
								.getApplication()).getSessionId();

				adapter.requestParams.put("ms_id", msId);
				adapter.requestParams.put("act", action);
				adapter.requestParams.put(
						"sessionid",
						((MyApplication) ((MsActivity) adapter.context)
								.getApplication()).getSessionId());
				adapter.requestParams.put("sign", SignUtils.getSign(sign));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 访问网络
			Runnable runnable = new HttpRequestTask(adapter.requestParams,
					adapter.responseJson, adapter.handler, adapter.context
							.getResources().getString(R.string.mspraise));

			new Thread(runnable).start();
		}
	}
}
