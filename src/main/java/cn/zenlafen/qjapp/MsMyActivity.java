/*
 * Shows the user's own flash-sale orders. onCreate builds the views, then signs a request for page
 * 1 and sends it on a background thread to the mymslist URL. The reply goes to listHandler
 * (MsMyHandler), and footer taps go to MsMyLoadMoreListener. Both work on the package-visible
 * fields here, such as pageIndex, items and the footer views. initViews must run before the
 * request is built, because it loads the sessionId used in the signature.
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
 * 我的秒杀: the user's flash-sale orders, page 1 on create, later pages from the footer.
 */
public class MsMyActivity extends Activity {
	// 组件
	ListView listView;
	ProgressBar loadingBar;

	// 提示View
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;

	// 逻辑变量
	Handler listHandler;
	String sessionId;
	JSONObject requestParams;
	JSONObject responseData;
	/**
	 * The page being requested, sent as idx. It starts at 1.
	 */
	int pageIndex = 1;
	List items;
	// 业务对象
	ToastHelper toastUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msmy);
		initViews();
		footerView.setOnClickListener(new MsMyLoadMoreListener(this));
		listHandler = new MsMyHandler(this);
		requestParams = new JSONObject();
		try {
			// The signed text keeps a fixed order, idx then sessionid, e.g. idx=1&sessionid=<id>.
			String toSign = "idx=" + pageIndex + "&sessionid=" + sessionId;
			requestParams.put("idx", pageIndex);
			requestParams.put("sessionid", sessionId);
			requestParams.put("sign", SignUtils.sign(toSign));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(requestParams, responseData, listHandler,
				getResources().getString(R.string.mymslist))).start();
	}

	private void initViews() {
		toastUtil = new ToastHelper(this);
		items = new ArrayList();
		sessionId = ((MyApplication) getApplication()).getSessionId();
		listView = (ListView) findViewById(R.id.lv_msmy);
		loadingBar = (ProgressBar) findViewById(R.id.pb_msmy_lv);
		footerView = View.inflate(this, R.layout.footview, null);
		footerText = (TextView) footerView.findViewById(R.id.tv_footview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footview);
		// The footer starts unclickable, so it cannot request more before the first reply arrives.
		footerView.setClickable(false);
		listView.addFooterView(footerView);
	}

	public void back(View view) {
		finish();
	}
}
