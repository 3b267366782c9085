/*
 * Shows the flash-sale list. onCreate builds the views, then signs a request for page 1 and sends
 * it on a background thread. The reply goes to listHandler (MsListHandler), and footer taps go to
 * MsLoadMoreListener. Both reach back into these package-visible fields, so pageIndex, items and
 * the footer views are state shared by all three. initViews must run before the request is built,
 * because it loads the sessionId that the signature uses.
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

/**
 * 秒杀列表: page 1 is requested on create, later pages from the footer.
 */
public class MsActivity extends Activity {
	// 组件
	ListView listView;
	ProgressBar loadingBar;

	// 提示View
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;

	// 业务逻辑对象
	ToastHelper toastUtil;
	Handler listHandler;
	List items;

	// 逻辑变量
	String sessionId;
	/**
	 * The page being requested, sent as idx. It starts at 1.
	 */
	int pageIndex = 1;
	JSONObject requestParams;
	JSONObject responseData;

	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ms);
		initViews();
		footerView.setOnClickListener(new MsLoadMoreListener(this));
		listHandler = new MsListHandler(this);
		requestParams = new JSONObject();
		try {
			// The signed text keeps a fixed order, idx then sessionid, and matches the keys put
			// below. Page 1 gives idx=1&sessionid=<id>.
			String toSign = "idx=" + pageIndex + "&sessionid=" + sessionId;
			requestParams.put("idx", pageIndex);
			requestParams.put("sessionid", sessionId);
			requestParams.put("sign", SignUtils.sign(toSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(requestParams, responseData, listHandler,
				getResources().getString(R.string.mslist))).start();
	}

	private void initViews() {
		toastUtil = new ToastHelper(this);
		items = new ArrayList();
		sessionId = ((MyApplication) getApplication()).getSessionId();
		listView = (ListView) findViewById(R.id.lv_ms);
		loadingBar = (ProgressBar) findViewById(R.id.pb_ms_lv);
		footerView = View.inflate(this, R.layout.footview, null);
		footerText = (TextView) footerView.findViewById(R.id.tv_footview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footview);
		// The footer starts unclickable, so a tap before the first reply cannot ask for another
		// page.
		footerView.setClickable(false);
		listView.addFooterView(footerView);
	}
}
