/*
 * Loads one item's detail and its reply list, keyed by the "bl_id" intent extra, as soon as the
 * screen is created. onCreate sets the inflated layout, binds views and creates the two handlers.
 * It then builds two signed requests over the same bl_id and sessionid and starts one
 * HttpRequestTask thread for each. The requests run in parallel and each reports to its own
 * handler, so their results may arrive in either order.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class BlDetailActivity extends Activity {
	Handler detailHandler;
	Handler replyHandler;
	View contentView;
	TextView contentText;
	TextView nameText;
	ProgressBar replyProgress;
	ImageView headImage;
	ImageView coverImage1;
	ImageView coverImage2;
	ImageView coverImage3;
	JSONObject detailRequest;
	JSONObject detailResult;
	JSONObject replyRequest;
	JSONObject replyResult;
	String blId;
	String sessionId;
	ListView replyList;
	ToastHelper toastHelper;
	LoadingDialog loadingHelper;
	LinearLayout rootLayout;

	private void initViews() {
		toastHelper = new ToastHelper(this);
		loadingHelper = new LoadingDialog(this);
		// The session id is read once at creation and used for both requests.
		sessionId = ((MyApplication) getApplication()).getSessionId();
		coverImage1 = (ImageView) findViewById(R.id.iv_bldetail_1);
		coverImage2 = (ImageView) findViewById(R.id.iv_bldetail_2);
		coverImage3 = (ImageView) findViewById(R.id.iv_bldetail_3);
		contentText = (TextView) findViewById(R.id.tv_bldetail_content);
		nameText = (TextView) findViewById(R.id.tv_bldetail_name);
		headImage = (ImageView) findViewById(R.id.iv_bldetail_head);
		replyList = (ListView) findViewById(R.id.lv_bldetail_reply);
		replyProgress = (ProgressBar) findViewById(R.id.pb_bldetail_reply);
		rootLayout = (LinearLayout) findViewById(R.id.ll_bldetail);
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(this, R.layout.activity_bldetail, null);
		setContentView(contentView);
		// 获得blDetailId
		blId = getIntent().getStringExtra("bl_id");
		DebugLog.log(blId);
		initViews();
		// The handlers must be created before the request tasks below, because each task is
		// constructed with its handler.
		detailHandler = new BlDetailHandler(this);
		replyHandler = new BlReplyListHandler(this);
		// 准备网络数据
		loadingHelper.showDialog();
		detailRequest = new JSONObject();
		replyRequest = new JSONObject();
		try {
			// Both requests carry the same two fields, so their signed strings are identical:
			// bl_id=<id>&sessionid=<session>, with keys in alphabetical order.
			String detailSource = "bl_id=" + blId + "&sessionid=" + sessionId;
			detailRequest.put("bl_id", blId);
			detailRequest.put("sessionid", sessionId);
			detailRequest.put("sign", SignUtils.sign(detailSource));
			String replySource = "bl_id=" + blId + "&sessionid=" + sessionId;
			replyRequest.put("bl_id", blId);
			replyRequest.put("sessionid", sessionId);

			replyRequest.put("sign", SignUtils.sign(replySource));
			DebugLog.log(replyRequest.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The threads are started after the try block, so they still run if a put fails, carrying
		// whatever fields were added before the exception.
		new Thread(new HttpRequestTask(detailRequest, detailResult,
				detailHandler, getResources().getString(R.string.bldetail))).start();
		new Thread(new HttpRequestTask(replyRequest, replyResult, replyHandler,
				getResources().getString(R.string.blreplylist))).start();
	}
}
