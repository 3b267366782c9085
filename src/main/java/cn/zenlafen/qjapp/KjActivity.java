/*
 * Shows a paged list screen. onCreate builds the views and reads the session id from
 * MyApplication. It then signs a request for page 1 and runs it through HttpRequestTask on a new
 * thread with a KjListHandler. The footer under the list carries a KjRefreshListener, and the
 * handler, list and page fields are state those classes share with this activity.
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

public class KjActivity extends Activity {
	// 组件
	ListView listView;
	ProgressBar progressBar;

	// 提示View
	View footView;
	TextView footText;
	ProgressBar footProgressBar;

	// 业务逻辑对象
	ToastHelper toast;
	Handler handler;
	List list;

	// 逻辑变量
	String sessionId;// 用户标识
	int page = 1;// 请求页码
	JSONObject requestParams;// 请求参数
	JSONObject responseData;// 返回结果
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kj);
		// initViews must run first because it sets sessionId and footView, which the signing step
		// and the footer listener below both read.
		initViews();
		// 为提示视图添加点击时间
		footView.setOnClickListener(new KjRefreshListener(this));
		handler = new KjListHandler(this);
		// 分线程请求数据
		requestParams = new JSONObject();
		try {
			// The signed string holds the same pairs as the body, without sign, with keys in
			// alphabetical order; for page 1 it reads idx=1&sessionid= followed by the session id.
			String toSign = "idx=" + page + "&sessionid=" + sessionId;
			requestParams.put("idx", page);
			requestParams.put("sessionid", sessionId);
			requestParams.put("sign", SignUtils.sign(toSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Thread thread = new Thread(new HttpRequestTask(requestParams,
				responseData, handler, getResources().getString(R.string.kjlist)));
		thread.start();
	}

	private void initViews() {
		// 初始化
		toast = new ToastHelper(this);
		list = new ArrayList();
		// 获取信息
		MyApplication myApplication = (MyApplication) getApplication();
		sessionId = myApplication.getSessionId();
		// 获取组件位置
		listView = (ListView) findViewById(R.id.lv_kj);
		progressBar = (ProgressBar) findViewById(R.id.pb_kj_lv);
		// 初始化提示View
		footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.pb_footview);
		footView.setClickable(false);
		// 为ListView添加提示条
		listView.addFooterView(footView);
	}
}
