/*
 * Handles a tap on a kj item's praise count. It records the row position on the adapter, builds a
 * signed JSON request for the item's id, shows the loading dialog and sends the request to the
 * kjpraise address on a new thread. Unlike the joke listener, it sends on every tap without asking
 * the activity first, and a missing ispraise counts as not praised.
 */
package cn.zenlafen.qjapp.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.zenlafen.qjapp.KjActivity;
import cn.zenlafen.qjapp.MyApplication;
import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a praise or withdraw request for a kj item.
 */
class KjPraiseClickListener implements OnClickListener {
	
	final KjListAdapter adapter;
	final int position;

	KjPraiseClickListener(KjListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		//点赞0代表未点赞，1代表已点赞
		adapter.praisePosition = position;
		Map kj = (Map)adapter.kjList.get(position);
		String isPraise = (String) kj.get("ispraise");
		String kj_id = (String)kj.get("id");
		// The act sent is the opposite of the current state: "0" or no state sends act 1, as
		// KjPraiseHandler reads it, and anything else sends act 0.
		if(isPraise == null || isPraise.equals("0")){
			adapter.loadingDialog.showDialog();
			adapter.praiseRequest = new JSONObject();
			try {
				// adapter.context is cast to KjActivity to reach the application's session id, so
				// this listener works only inside that activity. The signed text joins act, kj_id
				// and sessionid in this order, with the same values written into the JSON.
				String sourseSign = "act=1&kj_id="+kj_id+"&sessionid="+((MyApplication)((KjActivity)adapter.context).getApplication()).getSessionId();
				adapter.praiseRequest.put("kj_id", kj_id);
				adapter.praiseRequest.put("act", "1");
				adapter.praiseRequest.put("sessionid", ((MyApplication)((KjActivity)adapter.context).getApplication()).getSessionId());
				adapter.praiseRequest.put("sign",SignUtils.sign(sourseSign));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs on a worker thread. KjPraiseHandler gets the reply and closes this dialog.
			new Thread(new HttpRequestTask(adapter.praiseRequest,adapter.praiseResponse,adapter.handler,
					adapter.context.getResources().getString(R.string.kjpraise))).start();
		}else{
			adapter.loadingDialog.showDialog();
			adapter.praiseRequest = new JSONObject();
			try {
				// Same layout as above, with act 0.
				String sourseSign = "act=0&kj_id="+kj_id+"&sessionid="+((MyApplication)((KjActivity)adapter.context).getApplication()).getSessionId();
				adapter.praiseRequest.put("kj_id", kj_id);
				adapter.praiseRequest.put("act", "0");
				adapter.praiseRequest.put("sessionid", ((MyApplication)((KjActivity)adapter.context).getApplication()).getSessionId());
				adapter.praiseRequest.put("sign",SignUtils.sign(sourseSign));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new Thread(new HttpRequestTask(adapter.praiseRequest,adapter.praiseResponse,adapter.handler,
					adapter.context.getResources().getString(R.string.kjpraise))).start();
		}
	}
}
