/*
 * Shows one doctor's detail page in a WebView with praise and read counts, and lets a logged-in
 * user praise or withdraw praise. onCreate reads the doctor id, sets up views and handlers, and
 * sends a signed detail request on a background thread. praise builds a second signed request
 * whose act depends on praiseStatus. The session is reloaded from MyApplication after a login
 * result and on every resume.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class DoctorDetailActivity extends Activity {
	
	LoadingDialog loadingHelper;
	ToastHelper toastHelper;
	
	TextView titleText;
	WebView webView;
	TextView praiseNumText,readNumText;
	
	String praiseStatus,sessionId,doctorId;
	JSONObject detailParams,praiseParams;
	JSONObject detailResult,praiseResult;
	
	Handler detailHandler,praiseHandler;

	/**
	 * Starts at 0 for this screen.
	 */
	Integer praiseCount = 0;

	/**
	 * Reads the session here, so onCreate must call this before building the detail params that
	 * depend on it.
	 */
	private void initViews() {
		toastHelper = new ToastHelper(this);
		loadingHelper = new LoadingDialog(this);
		
		sessionId = ((MyApplication)getApplication()).getSessionId();
		
		titleText = (TextView) findViewById(R.id.tv_doctordetail_title);
		webView = (WebView) findViewById(R.id.wv_doctordetail);
		praiseNumText = (TextView) findViewById(R.id.tv_doctordetail_praisenum);
		readNumText = (TextView) findViewById(R.id.tv_doctordetail_readnum);
		  // 开启JavaScript支持
	    webView.getSettings().setJavaScriptEnabled(true);

	    // JavaScript is enabled on the WebView and a DoctorDetailWebViewClient built with this
	    // activity handles its page events.
	    webView.setWebViewClient(new DoctorDetailWebViewClient(this));
	}
	
	public void share(View view){
		
	}
	
	/**
	 * Requires a session, otherwise it opens login with request code 1. The act sent depends only
	 * on praiseStatus: null or "0" sends act=1, and any other value sends act=0.
	 */
	public void praise(View view){
		if(sessionId == null){
			toastHelper.showToast("请登录");
			startActivityForResult(new Intent(DoctorDetailActivity.this, LoginActivity.class), 1);
		} else if (praiseStatus==null || praiseStatus.equals("0")){
			loadingHelper.showDialog();
			praiseParams = new JSONObject();
			
			try {
				// With doctorId 7 and sessionId abc this signs act=1&doctor_id=7&sessionid=abc,
				// keys in alphabetical order to mirror the JSON fields.
				String signText = "act=" + "1" + "&doctor_id=" + doctorId + "&sessionid=" + sessionId;
				praiseParams.put("doctor_id", doctorId);
				praiseParams.put("act", "1");
				praiseParams.put("sessionid", sessionId);
				praiseParams.put("sign", SignUtils.sign(signText));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Thread praiseThread = new Thread(new HttpRequestTask(praiseParams, praiseResult, 
					praiseHandler, 
					getResources().getString(
							R.string.doctorpraise)));
			praiseThread.start();
		}else{
			// Same request as above with act=0, signing act=0&doctor_id=7&sessionid=abc for the
			// same ids.
			loadingHelper.showDialog();
			praiseParams = new JSONObject();
			
			try {
				String signText = "act=" + "0" + "&doctor_id=" + doctorId + "&sessionid=" + sessionId;
				praiseParams.put("doctor_id", doctorId);
				praiseParams.put("act", "0");
				praiseParams.put("sessionid", sessionId);
				praiseParams.put("sign", SignUtils.sign(signText));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Thread praiseThread = new Thread(new HttpRequestTask(praiseParams, praiseResult, 
					praiseHandler, 
					getResources().getString(
							R.string.doctorpraise)));
			praiseThread.start();
		}
	}

	public void back(View v){
		finish();
	}
	
	/**
	 * The request code is ignored; only result code 2 reloads the session, and onResume reloads it
	 * again afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		if(resultCode==2){ // back from login: reload the session
			sessionId = ((MyApplication)getApplication()).getSessionId();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctordetail);
		// The doctor id comes only from the launching intent's doctor_id extra.
		doctorId = getIntent().getStringExtra("doctor_id");
		initViews();
		
		detailHandler = new DoctorDetailHandler(this);
		
		praiseHandler = new DoctorPraiseHandler(this);
		
		detailParams = new JSONObject();
		try {
			// With doctorId 7 this signs doctor_id=7, or doctor_id=7&sessionid=abc when a session
			// exists.
			String signText = "doctor_id=" + doctorId;
			if(sessionId != null){
				detailParams.put("sessionid", sessionId);
				signText += "&sessionid=" + sessionId;
			}
			detailParams.put("doctor_id", doctorId);
			// With a null sessionId, JSONObject.put with a null value removes the key, so the
			// request then has no sessionid, which matches the sign text built above.
			detailParams.put("sessionid", sessionId);
			detailParams.put("sign", SignUtils.sign(signText));
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		// The dialog is shown before the detail request starts.
		loadingHelper.showDialog();
		
		Thread detailThread = new Thread(new HttpRequestTask(detailParams, detailResult, 
				detailHandler, 
				getResources().getString(
						R.string.doctordetail)));
		detailThread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a session set elsewhere, for example after the login screen closes.
		sessionId = ((MyApplication)getApplication()).getSessionId();
	}
}
