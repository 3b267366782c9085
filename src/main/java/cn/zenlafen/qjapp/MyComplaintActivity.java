/*
 * Shows the current session's list of the user's own complaint entries. It sets up a ListView with
 * a footer view for loading more, then signs and sends the request for the first page on a
 * background thread. The reply handler (MyComplaintHandler) and the footer's click listener
 * (MyComplaintLoadMoreListener) are both constructed with this activity, so they can reach its
 * package-visible fields such as the page index, the item list and the views.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class MyComplaintActivity extends Activity {
	ListView complaintListView;
	ProgressBar listProgressBar;
	//我的建议列表的页码
	int pageIndex = 1;
	
	View footView;
	ProgressBar footProgressBar;
	TextView footTextView;
	//我的建议数据源
	List complaintItems;
	
	/**
	 * Request body handed to HttpRequestTask; responseJson is not assigned before the request
	 * starts, so the task receives null for it.
	 */
	JSONObject requestParams;
	JSONObject responseJson;
	Handler resultHandler;
	
	String sessionId;
	
	ToastHelper dialogHelper;
	
	/**
	 * Must run after setContentView, because every findViewById here searches the inflated
	 * activity_mycomplaint layout; the session id is read once from the application object at this
	 * point.
	 */
	private void initViews() {
		dialogHelper = new ToastHelper(this);
		complaintItems = new ArrayList();
		sessionId = ((MyApplication)getApplication()).getSessionId();
		complaintListView = (ListView)findViewById(R.id.lv_mycomplaint);
		listProgressBar = (ProgressBar)findViewById(R.id.pb_mycomplaint_lv);
		footView = View.inflate(this, R.layout.footview, null);
		footTextView = (TextView)footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar)footView.findViewById(R.id.pb_footview);
		footView.setClickable(false);
		complaintListView.addFooterView(footView);
	}

	public void back(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomplaint);
		initViews();
		footView.setOnClickListener(new MyComplaintLoadMoreListener(this));
		resultHandler = new MyComplaintHandler(this);
		requestParams = new JSONObject();
		try {
			// The signed text lists the same three parameters as the JSON body with keys in
			// alphabetical order, e.g. with page 1 and session abc it reads
			// idx=1&sessionid=abc&type=0.
			String sign_origin = "idx=" + pageIndex + "&sessionid=" + sessionId + "&type=0";
			requestParams.put("idx", pageIndex);
			requestParams.put("type", "0");
			requestParams.put("sessionid", sessionId);
			requestParams.put("sign", SignUtils.sign(sign_origin));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DebugLog.log("idx=" + pageIndex + "&type=0");
		// The handler has to exist before this line because it is passed into the task's
		// constructor; the request runs on its own thread so the network call stays off the UI
		// thread.
		new Thread(new HttpRequestTask(requestParams, responseJson, resultHandler, getResources().getString(R.string.mylist))).start();
	}

}
