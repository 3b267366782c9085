/*
 * Shows the current user's own jokes. onCreate builds the list with a footer, attaches
 * MyJokeRefreshListener to that footer, and requests page 1 with type "1" and order type "0", with
 * the reply going to MyJokeListHandler. onDestroy releases the adapter's player if an adapter has
 * been set.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenlafen.qjapp.adapter.MyJokeListAdapter;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JokeMyActivity extends Activity {

    ToastHelper toastHelper;
    LoadingDialog loadingDialog;
    
	JSONObject requestJson, requestResult;
	Handler requestHandler;

	ListView listView;
	
	ProgressBar loadingBar;
	MyJokeListAdapter myJokeAdapter;
	
	View footView;
	ProgressBar footProgressBar;
	TextView footText;
	
	/**
	 * Page index sent with the request; the first request uses 1.
	 */
	int pageIndex = 1;
	
	String sessionId;
	List jokeList;
	
    /**
     * 初始化views
     */
    private void initViews()
    {
    	toastHelper = new ToastHelper(this);
    	jokeList = new ArrayList();
    	loadingDialog = new LoadingDialog(this);
    	sessionId = ((MyApplication)getApplication()).getSessionId();
    	
    	listView = (ListView) findViewById(R.id.lv_myjoke);
    	loadingBar = (ProgressBar) findViewById(R.id.pb_myjoke_lv);
    	
    	footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pb_footview);
		
		footView.setClickable(false);
		listView.addFooterView(footView);
    }
    
    //返回键
    public void back(View view)
    {
    	finish();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_myjoke);
		initViews();
		
		footView.setOnClickListener(new MyJokeRefreshListener(this));
		
		requestHandler = new MyJokeListHandler(this);
		requestJson = new JSONObject();
		
		try {
			// The signature order is idx, order_type, sessionid, type, for example
			// idx=1&order_type=0&sessionid=abc&type=1; the JSON body carries the same four fields
			// plus the signature.
			String params = "idx=" + pageIndex + "&order_type=" + "0" + "&sessionid=" + sessionId + "&type=1";

			requestJson.put("idx", pageIndex);
			requestJson.put("type", "1");
			requestJson.put("order_type",  "0");
			requestJson.put("sessionid", sessionId);
			
			requestJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(params));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(requestJson, requestResult, requestHandler, getResources().getString(R.string.jokelist))).start();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myJokeAdapter != null) myJokeAdapter.releasePlayer();
    }
}
