/*
 * Runs one JSON POST on a worker thread and reports the outcome to a Handler: what = 1 with the
 * response JSONObject in obj, or what = 0 when HttpUtil.postJson returned null.
 */
package cn.zenlafen.qjapp.utils;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class HttpRequestTask implements Runnable {

	JSONObject body;
	JSONObject result;
	String url;
	
	Handler handler;
	
	public HttpRequestTask(JSONObject reqBody,JSONObject reqTitle,Handler handler,String url){
		this.body = reqBody;
		this.handler = handler;
		this.url = url;
	}
	
	@Override
	public void run() {
		// Blocks on the network, so this Runnable belongs on a background thread; the handler
		// delivers the message to its own thread.
		result = HttpUtil.postJson(url, body);
		Message msg = new Message();
		if(result == null) {
			msg.what = 0;
		}else{
			msg.what = 1;
			msg.obj = result;
		}
		handler.sendMessage(msg);
	}

}
