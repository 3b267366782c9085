/*
 * Handles a tap on a joke's praise count. If the hosting JokeActivity's praise() allows it, the
 * listener stores the row position on the adapter and builds a signed JSON request that praises or
 * withdraws based on the item's ispraise value. It then shows the loading dialog and sends the
 * request to the jokepraise address on a new thread. JokePraiseHandler later applies the reply.
 */
package cn.zenlafen.qjapp.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.zenlafen.qjapp.JokeActivity;
import cn.zenlafen.qjapp.MyApplication;
import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a praise or withdraw request for the joke at a fixed position.
 */
class JokePraiseClickListener implements OnClickListener {
	
	final JokeListAdapter adapter;
	final int position;

	JokePraiseClickListener(JokeListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// adapter.context must be a JokeActivity; when praise() returns false nothing is sent and
		// no dialog opens.
		if (((JokeActivity) adapter.context).praise()){
			// Stored first so JokePraiseHandler knows which item to change when the reply arrives.
			adapter.praisePosition = position;
			Map joke = (Map)adapter.jokeList.get(position);
			String isPraise = (String) joke.get("ispraise");
			String joke_id = (String)joke.get("joke_id");
			// ispraise "0" sends act 1 and any other value sends act 0, the same split the handler
			// uses to flip the flag.
			if(isPraise.equals("0")){
				adapter.loadingDialog.showDialog();
				adapter.praiseRequest = new JSONObject();
				try {
					// The signed text joins act, joke_id and sessionid in this order, with the
					// same values written into the JSON below.
					String sourseSign = "act=1&joke_id="+joke_id+"&sessionid="+((MyApplication)((JokeActivity)adapter.context).getApplication()).getSessionId();
					adapter.praiseRequest.put("joke_id", joke_id);
					adapter.praiseRequest.put("act", "1");
					adapter.praiseRequest.put("sessionid", ((MyApplication)((JokeActivity)adapter.context).getApplication()).getSessionId());
					adapter.praiseRequest.put("sign",SignUtils.sign(sourseSign));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs on a worker thread. JokePraiseHandler gets the reply and closes the dialog
				// shown above.
				new Thread(new HttpRequestTask(adapter.praiseRequest,adapter.lastResult,adapter.handler,
						adapter.context.getResources().getString(R.string.jokepraise))).start();
			}else{
				adapter.loadingDialog.showDialog();
				adapter.praiseRequest = new JSONObject();
				try {
					String sourseSign = "act=0&joke_id="+joke_id+"&sessionid="+((MyApplication)((JokeActivity)adapter.context).getApplication()).getSessionId();
					adapter.praiseRequest.put("joke_id", joke_id);
					adapter.praiseRequest.put("act", "0");
					adapter.praiseRequest.put("sessionid", ((MyApplication)((JokeActivity)adapter.context).getApplication()).getSessionId());
					adapter.praiseRequest.put("sign",SignUtils.sign(sourseSign));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				new Thread(new HttpRequestTask(adapter.praiseRequest,adapter.lastResult,adapter.handler,
						adapter.context.getResources().getString(R.string.jokepraise))).start();
			}
		}
	}
}
