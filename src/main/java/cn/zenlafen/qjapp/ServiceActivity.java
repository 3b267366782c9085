/*
 * Loads the service grid: after binding the views it sends a request with an empty JSON body to
 * the servicelist address on a background thread, passing a ServiceHandler built around this
 * activity.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.ProgressBar;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class ServiceActivity extends Activity {
	GridView gridView;
	ProgressBar progressBar;
	JSONObject requestParams;
	JSONObject responseJson;
	Handler resultHandler;
	
	ToastHelper toastHelper;
	
	private void initViews() {
		toastHelper = new ToastHelper(this);
		gridView = (GridView)findViewById(R.id.gv_service);
		progressBar = (ProgressBar)findViewById(R.id.pb_service);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		initViews();
		resultHandler = new ServiceHandler(this);
		requestParams = new JSONObject();
		// No sign or session id is added, unlike the other list requests; responseJson is still
		// null when passed.
		new Thread(new HttpRequestTask(requestParams, responseJson, resultHandler, getResources().getString(R.string.servicelist))).start();
	}
	
}
