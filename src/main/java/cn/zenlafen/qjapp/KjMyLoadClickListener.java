/*
 * Requests the next page of the user's list when the footer is tapped. It shows the footer
 * spinner, disables the footer so repeated taps cannot stack requests, increments page, signs the
 * parameters and starts an HttpRequestTask thread whose reply goes to activity.handler, where
 * KjMyHandler re-enables the footer.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class KjMyLoadClickListener implements View.OnClickListener {

	final KjMyActivity activity;

	KjMyLoadClickListener(KjMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.footProgressBar.setVisibility(View.VISIBLE);
		activity.footView.setClickable(false);
		activity.page++;
		try {
			// The signed string carries the same idx and sessionid values put into requestParams,
			// for example page 2 gives idx=2&sessionid= followed by the session id.
			String beforeSign = "idx=" + activity.page + "&sessionid=" + activity.sessionId;
			activity.requestParams.put("idx", activity.page);
			activity.requestParams.put("sessionid", activity.sessionId);
			activity.requestParams.put("sign", SignUtils.sign(beforeSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 开启一个线程去网络获取列表的数据
		new Thread(new HttpRequestTask(activity.requestParams, activity.responseData, activity.handler, activity.getResources().getString(R.string.mykjlist))).start();
	}
}
