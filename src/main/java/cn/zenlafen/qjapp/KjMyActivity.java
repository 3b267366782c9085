/*
 * Loads a list tied to the current session. onCreate sets up the views and session id, then sends
 * a signed request for page 1 through HttpRequestTask on a new thread, with KjMyHandler given this
 * activity. The footer under the list carries a KjMyLoadClickListener. The list, page and footer
 * views are fields those classes share with the activity.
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

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class KjMyActivity extends Activity {

	// 组件
	ListView listView;
	ProgressBar progressBar;

	// 提示状态
	View footView;
	TextView footText;
	ProgressBar footProgressBar;
	// 逻辑变量
	Handler handler;
	String sessionId;
	JSONObject requestParams;
	JSONObject responseData;
	int page = 1;
	List list;
	// 业务对象
	ToastHelper toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kjmy);
		// initViews first sets sessionId and footView; the signing step and the footer listener
		// below depend on both.
		initViews();
		footView.setOnClickListener(new KjMyLoadClickListener(this));
		handler = new KjMyHandler(this);
		// 分线程请求数据
		requestParams = new JSONObject();
		try {
			// Keys appear in alphabetical order in the signed string, matching the body pairs
			// without sign; page 1 gives idx=1&sessionid= plus the session id.
			String toSign = "idx=" + page + "&sessionid=" + sessionId;
			requestParams.put("idx", page);
			requestParams.put("sessionid", sessionId);
			requestParams.put("sign", SignUtils.sign(toSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Thread thread = new Thread(new HttpRequestTask(requestParams,
				responseData, handler, getResources()
						.getString(R.string.mykjlist)));
		thread.start();
	}

	private void initViews() {
		toast = new ToastHelper(this);
		list = new ArrayList();
		MyApplication myApplication = (MyApplication) getApplication();
		sessionId = myApplication.getSessionId();
		// 获取组件位置
		listView = (ListView) findViewById(R.id.lv_kjmy);
		progressBar = (ProgressBar) findViewById(R.id.pb_kjmy_lv);
		// 初始化提示View
		footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.pb_footview);
		footView.setClickable(false);
		// 为ListView添加提示条
		listView.addFooterView(footView);
	}

	public void back(View view) {
		finish();
	}

}
