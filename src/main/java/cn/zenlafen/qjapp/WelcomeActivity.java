/*
 * Shows the welcome pager and, in the background, asks for the ad list. onCreate binds the
 * ViewPager and builds a request with type "0" and its signature. HttpRequestTask sends it on a
 * new thread to the adlist URL resource, and WelcomeHandler receives the reply.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class WelcomeActivity extends Activity {
	ViewPager viewPager;

	JSONObject requestJson;
	JSONObject responseJson;
	Handler handler;
	ToastHelper toastHelper;

	private void initViews() {
		toastHelper = new ToastHelper(this);
		viewPager = (ViewPager) findViewById(R.id.vp_welcome);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
		
		handler = new WelcomeHandler(this);
		requestJson = new JSONObject();
		try {
			requestJson.put("type", "0");
			// The signed string "type=0" matches the single parameter sent, in the same key=value
			// form used by the other signed requests.
			requestJson.put("sign", SignUtils.sign("type=0"));
			DebugLog.log(requestJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(requestJson, responseJson, handler, getResources().getString(R.string.adlist))).start();
	}

}
