/*
 * Opens the complaint board and requests its first page in the background. onCreate reads the
 * session id, inflates a footer row for loading more, and builds a signed request. HttpRequestTask
 * sends it on a new thread, and UploadListHandler receives the reply. Three entry points (toBl,
 * toComplaint, toMy) need a session. Without one they show a login toast and start LoginActivity
 * with request code 1. The session id is re-read in onResume and when a result arrives with result
 * code 2.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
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

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

//吐槽模块
public class UploadActivity extends Activity {
	ListView listView;
	ProgressBar loadingBar;
	View footView;
	ProgressBar footProgress;
	TextView footText;
	List list;
	String sessionId;

	// 请求页面索引, 从1开始
	int pageIndex = 1;

	JSONObject requestJson;
	JSONObject responseJson;
	Handler handler;
	ToastHelper toastHelper;

	private void initViews() {
		toastHelper = new ToastHelper(this);
		list = new ArrayList();
		listView = (ListView) findViewById(R.id.lv_upload);
		loadingBar = (ProgressBar) findViewById(R.id.pb_upload);
		
		footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgress = (ProgressBar) footView.findViewById(R.id.pb_footview);
		// The footer starts non-clickable, but the click listener set in onCreate makes it
		// clickable again.
		footView.setClickable(false);
		listView.addFooterView(footView);
	}

	public void back(View view) {
		finish();
	}

	
	// 页面跳转回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 2 refreshes the session; onResume reads it again anyway when the
		// activity returns.
		if (resultCode == 2) {
			sessionId = ((MyApplication)getApplication()).getSessionId();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		
		// 获取用户凭证
		sessionId = ((MyApplication)getApplication()).getSessionId();
		initViews();

		footView.setOnClickListener(new UploadLoadMoreListener(this));
		handler = new UploadListHandler(this);
		
		requestJson = new JSONObject();
		try {
			// The signed string lists the same values as the JSON: page 1 with session "abc" signs
			// "idx=1&sessionid=abc", and with no session it signs "idx=1".
			String sign = "idx=" + pageIndex;
			if (sessionId != null) {
				requestJson.put("sessionid", sessionId);
				sign += "&sessionid=" + sessionId;
			}
			requestJson.put("idx", pageIndex);
			requestJson.put("sign", SignUtils.sign(sign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println(requestJson.toString());
		// The request URL is the complaintlist string resource; the reply reaches the UI through
		// the handler created above.
		new Thread(new HttpRequestTask(requestJson, responseJson, handler, getResources().getString(R.string.complaintlist))).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 重新获取用户凭证
		sessionId = ((MyApplication)getApplication()).getSessionId();
	}
	
	// 参加吧类的转向
	public void toBl(View view) {
		// A null session means the user is not logged in; the login screen is opened for a result
		// so the session can be refreshed afterward.
		if (sessionId == null) {
			toastHelper.showToast("请登录");
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		} else {
			// 转向提交页面
			Intent intent = new Intent(this, BlCommitActivity.class);
			startActivity(intent);
		}
	}
	
	//加入吐槽的转向
	public void toComplaint(View view) {
		if (sessionId == null) {
			toastHelper.showToast("请登录");
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		} else {
			// 转向提交页面
			Intent intent = new Intent(this, ComplaintCommitActivity.class);
			startActivity(intent);
		}
	}
	
	//我的吐槽转向
	public void toMy(View view) {
		if (sessionId == null) {
			toastHelper.showToast("请登录");
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		} else {
			// 转向私人列表页面
			Intent intent = new Intent(this, MyComplaintActivity.class);
			startActivity(intent);
		}
	}
}
