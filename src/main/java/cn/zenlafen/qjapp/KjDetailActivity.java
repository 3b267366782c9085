/*
 * Shows one item named by the id, name and pic extras of the starting Intent and wires up its
 * actions. onCreate starts an ImageDownloadTask thread, then sends signed requests through
 * HttpRequestTask: a log list request only when a session id exists, and a detail request every
 * time, behind a loading dialog. onResume and onActivityResult refresh sessionId from
 * MyApplication, so a login made in LoginActivity is used by buy and share. Several handler and
 * listener classes receive this activity and share its view and JSON fields.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class KjDetailActivity extends Activity {
	// 组件
	ListView listView;
	ProgressBar progressBar;

	ImageView detailImage;
	TextView nameText;
	TextView stockText;
	TextView timeText;
	TextView currentText;
	WebView webView;

	// 分享结果
	// 服务器信息
	JSONObject shareParams;

	JSONObject shareResponse;
	Handler shareHandler;

	// 获取详情得信息
	JSONObject detailParams;
	JSONObject detailResponse;
	Handler detailHandler;

	// 提示View
	View footView;
	TextView footText;
	ProgressBar footProgressBar;
	View headView;

	// 服务器信息
	JSONObject logParams;
	JSONObject logResponse;
	Handler logHandler;
	/**
	 * Appends each byte as Integer.toHexString of its unsigned value, followed by s; masking with
	 * 0xFF turns byte -1 into 255, so it prints "ff" and not a sign-extended value.
	 */
	private static String toHex(byte[] b, String s) {
	    StringBuilder ret = new StringBuilder();
	    for (byte aB : b) {
	        ret.append(Integer.toHexString(0xFF & aB));
	        ret.append(s);
	    }
	    return ret.toString();
	}

	/**
	 * Hashes the bytes with MD5 and renders the digest through toHex with no separator; MD5 is a
	 * required Java algorithm, so the catch only rewraps the checked exception as an unchecked
	 * one.
	 */
	static String digestHex(byte[] bytes)  {
	    try{
	        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	        messageDigest.reset();
	        messageDigest.update(bytes);
	        return toHex(messageDigest.digest(), "");
	    }
	    catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException(e);
	    }
	}
	// 业务对象
	ToastHelper toast;
	List commentList;
	LoadingDialog loadingDialog;
	
	// 逻辑变量
	String sessionId;
	String goodsId;
	String imagePath;
	String picUrl;
	String detailName;
	View rootView;

	/**
	 * Page index for the log list request; it starts at 0 here, while the other list screens start
	 * at 1.
	 */
	int page = 0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_kjdetail, null);
		setContentView(rootView);
		Intent intent  = getIntent();
		goodsId = intent.getStringExtra("id");
		detailName = intent.getStringExtra("name");
		picUrl = intent.getStringExtra("pic");
		// initViews must run before the requests below, because it sets sessionId, loadingDialog,
		// progressBar and footView, which onCreate reads later.
		initViews();
		Thread thread = new Thread(new ImageDownloadTask(this));
		thread.start();
		
		// 获取网络请求组件
		footView.setOnClickListener(new KjDetailRefreshListener(this));
		logHandler = new KjDetailListHandler(this);
		shareHandler = new ShareResultHandler(this);
		detailHandler = new KjDetailHandler(this);
		logParams = new JSONObject();
		detailParams = new JSONObject();
		try {
			// The signed pairs mirror the body, with keys in alphabetical order: idx, kj_id,
			// sessionid.
			String toSign = "idx=" + page + "&kj_id=" + goodsId + "&sessionid="
					+ sessionId;
			logParams.put("idx", page);
			logParams.put("kj_id", goodsId);
			logParams.put("sessionid", sessionId);
			logParams.put("sign", SignUtils.sign(toSign));
			// The detail request works without a login: when sessionId is null, sessionid is left
			// out of both the body and the signed string, so for id 7 the signed text is just
			// kj_id=7.
			toSign = "kj_id=" + goodsId;
			if (sessionId != null) {
				detailParams.put("sessionid", sessionId);
				toSign = toSign + "&sessionid=" + sessionId;
			}
			detailParams.put("kj_id", goodsId);
			detailParams.put("sign", SignUtils.sign(toSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (sessionId != null) {
			thread = new Thread(new HttpRequestTask(logParams, logResponse,
					logHandler, getResources().getString(R.string.kjloglist)));
			thread.start();
		} else {
			// No log request is sent without a session, so the list spinner is hidden right away.
			progressBar.setVisibility(View.GONE);
		}
		loadingDialog.showDialog();
		thread = new Thread(new HttpRequestTask(detailParams, detailResponse,
				detailHandler, getResources().getString(R.string.kjdetail)));
		thread.start();
	}

	private void initViews() {
		// 初始化
		toast = new ToastHelper(this);
		commentList = new ArrayList();
		loadingDialog = new LoadingDialog(this);
		MyApplication myApplication = (MyApplication) getApplication();
		sessionId = myApplication.getSessionId();
		// 系统组件
		listView = (ListView) findViewById(R.id.lv_kjdetail);
		progressBar = (ProgressBar) findViewById(R.id.pb_kjdetail);
		// 详情组件
		detailImage = (ImageView) findViewById(R.id.iv_kjdetail);
		nameText = (TextView) findViewById(R.id.tv_kjdetail_name);
		stockText = (TextView) findViewById(R.id.tv_kjdetail_stock);
		timeText = (TextView) findViewById(R.id.tv_kjdetail_time);
		currentText = (TextView) findViewById(R.id.tv_kjdetail_current);

		webView = (WebView) findViewById(R.id.wv_kjdetail);
		WebSettings setting = webView.getSettings();
		// JavaScript is turned on for the WebView, and its navigation events go to
		// KjDetailWebViewClient.
		setting.setJavaScriptEnabled(true);
		webView.setWebViewClient(new KjDetailWebViewClient(this));
		// 初始化提示View
		footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.pb_footview);
		footView.setClickable(false);
		headView = View.inflate(this, R.layout.headview, null);
		// 为listview添加表头
		listView.addHeaderView(headView);
		listView.addFooterView(footView);
	}

	public void back(View view) {
		finish();
	}

	public void buy(View view) {
		// Buying needs a session. Without one, the user is sent to LoginActivity with request code
		// 1, and onActivityResult picks up the new session id on result code 2.
		if (sessionId == null) {
			toast.showToast("请登录");
			Intent intent = new Intent(KjDetailActivity.this, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(KjDetailActivity.this,
					AddressActivity.class);
			intent.putExtra("id", goodsId);
			intent.putExtra("type", "0");
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication myApplication = (MyApplication) getApplication();
		// Reading the session id again on every resume keeps buy and share in step with a login or
		// logout made on another screen.
		sessionId = myApplication.getSessionId();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 triggers a refresh; any other code leaves sessionId unchanged.
		if (resultCode == 2) {
			MyApplication myApplication = (MyApplication) getApplication();
			sessionId = myApplication.getSessionId();
		}
	}
	
	public void share(View view) {
		// The dialog is shown before the share thread starts, and shareParams is rebuilt on every
		// tap.
		loadingDialog.showDialog();
		shareParams = new JSONObject();
		try {
			String toSign = "kj_id=" + goodsId + "&sessionid=" + sessionId;
			shareParams.put("sessionid", sessionId);
			shareParams.put("kj_id", goodsId);
			shareParams.put("sign", SignUtils.sign(toSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Thread thread = new Thread(new HttpRequestTask(shareParams,
				shareResponse, shareHandler, getResources().getString(R.string.kj)));
		thread.start();
	}
}
