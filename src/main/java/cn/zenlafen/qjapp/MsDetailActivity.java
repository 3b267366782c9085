/*
 * Shows one flash-sale item chosen by the id and pic extras. onCreate reads the extras and builds
 * the views, which also reads sessionId. It then starts MsDetailImageDownloader, creates
 * detailHandler and timeHandler, and only after that sends the signed detail request with the
 * loading dialog up. The reply reaches MsDetailHandler and countdown ticks reach CountdownHandler,
 * and both use the package-visible fields here. sessionId is read again in onResume and after a
 * login result, so buying works once the user has signed in.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

/**
 * 秒杀详情: the item, a countdown to its start, buying (AddressActivity type "1") and sharing.
 */
public class MsDetailActivity extends Activity {
	// 组件
	View rootView;
	ImageView coverView;
	TextView nameView;
	TextView currentPriceView;
	TextView stockView;
	TextView timeView;
	TextView countdownView;
	WebView webView;

	// 业务对象
	ToastHelper toastUtil;
	LoadingDialog loadingHelper;
	Handler detailHandler;
	Handler timeHandler;

	// 服务器信息
	JSONObject detailParams;
	JSONObject responseData;

	// 逻辑变量
	String sessionId;
	String msId;
	String picUrl;
	String shareImagePath;
	String shareContent;
	String startTime;
	String endTime;
	long countdown;
	/**
	 * Cancelled in onDestroy when set, so ticks stop once the screen closes.
	 */
	Timer countdownTimer;

	/**
	 * Delegates to KjDetailActivity.digestHex, so both screens give the same digest for the same
	 * bytes.
	 */
	static String md5(byte[] source) {
		return KjDetailActivity.digestHex(source);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_msdetail, null);
		setContentView(rootView);
		Intent intent = getIntent();
		msId = intent.getStringExtra("id");
		picUrl = intent.getStringExtra("pic");
		initViews();
		// picUrl is read above, before the downloader thread starts.
		new Thread(new MsDetailImageDownloader(this)).start();
		detailHandler = new MsDetailHandler(this);
		timeHandler = new CountdownHandler(this);
		detailParams = new JSONObject();
		try {
			// sessionid is added only when a session exists. The signed text is then ms_id=<id>
			// alone or ms_id=<id>&sessionid=<sid>, always in that order.
			String toSign = "ms_id=" + msId;
			if (sessionId != null) {
				detailParams.put("sessionid", sessionId);
				toSign = toSign + "&sessionid=" + sessionId;
			}
			detailParams.put("ms_id", msId);
			detailParams.put("sign", SignUtils.sign(toSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Shown before the thread starts, so it is up while the request runs.
		loadingHelper.showDialog();
		new Thread(new HttpRequestTask(detailParams, responseData, detailHandler,
				getResources().getString(R.string.msdetail))).start();
	}

	private void initViews() {
		toastUtil = new ToastHelper(this);
		loadingHelper = new LoadingDialog(this);
		sessionId = ((MyApplication) getApplication()).getSessionId();
		coverView = (ImageView) findViewById(R.id.iv_msdetail);
		nameView = (TextView) findViewById(R.id.tv_msdetail_name);
		currentPriceView = (TextView) findViewById(R.id.tv_msdetail_current);
		stockView = (TextView) findViewById(R.id.tv_msdetail_stock);
		timeView = (TextView) findViewById(R.id.tv_msdetail_time);
		countdownView = (TextView) findViewById(R.id.tv_msdetail_countdown);
		webView = (WebView) findViewById(R.id.wv_msdetail);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Without a session, the login screen opens with request code 1. Otherwise the address screen
	 * opens with this item's id and type "1".
	 */
	public void buy(View view) {
		if (sessionId == null) {
			toastUtil.showToast("请登录");
			startActivityForResult(new Intent(MsDetailActivity.this, LoginActivity.class), 1);
		} else {
			Intent intent = new Intent(MsDetailActivity.this, AddressActivity.class);
			intent.putExtra("id", msId);
			intent.putExtra("type", "1");
			startActivity(intent);
		}
	}

	public void share(View view) {
		Intent intent = new Intent(MsDetailActivity.this, ShareActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("url", "http://app.example/qjapp/ms/detail?id=" + msId);
		intent.putExtra("content", shareContent);
		intent.putExtra("pic", shareImagePath);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every return to this screen, because a login elsewhere can change the
		// session that MyApplication holds.
		sessionId = ((MyApplication) getApplication()).getSessionId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer may never have been created, so it is checked for null first.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 refreshes the session, and the request code is not checked.
		if (resultCode == 2) {
			sessionId = ((MyApplication) getApplication()).getSessionId();
		}
	}
}
