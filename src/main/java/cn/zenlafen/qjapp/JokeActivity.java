/*
 * Lists jokes page by page, lets a logged-in user publish a text joke or record audio, and flips
 * the list between two sort orders. onCreate builds the views, installs the handlers and requests
 * page 1 with order type "0". order() resets to page 1, flips the order and reuses the same
 * request object. commit() and change() require a session and send the user to LoginActivity
 * otherwise, and praise() offers the same check to callers. Replies from the HttpRequestTask
 * threads arrive on the handlers created in onCreate.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlafen.qjapp.adapter.JokeListAdapter;
import cn.zenlafen.qjapp.record.AudioRecordButton;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JokeActivity extends Activity {

    EditText inputEdit;
    AudioRecordButton recordButton;
    
    JSONObject uploadResult, commitResult;
    
    Handler jokeListHandler, uploadHandler, commitRequestHandler;
    
    ToastHelper toastHelper;
    LoadingDialog loadingDialog;
    
    
    List jokeListData;
    
    ImageView soundToggle;
    RelativeLayout writeLayout;
    
    String sessionId;
    
    /**
     * false shows the text input row and true shows the record button; change() toggles it.
     */
    boolean soundMode = false;
    
	JSONObject jokeListJson, jokeListResult, commitRequestJson;
	
	ListView itemList;
	ProgressBar loadingBar;
	JokeListAdapter jokeAdapter;
	
	View footView;
	ProgressBar footProgressBar;
	TextView footText;
	
	TextView orderView;
	
	int pageIndex = 1;
	/**
	 * Either "0" or "1"; order() flips it, and list requests send it as order_type.
	 */
	String orderType = "0";
	
    /**
     * 初始化views
     */
    private void initViews()
    {
    	toastHelper = new ToastHelper(this);
    	jokeListData = new ArrayList();
    	loadingDialog = new LoadingDialog(this);
    	sessionId = ((MyApplication)getApplication()).getSessionId();
    	
    	itemList = (ListView) findViewById(R.id.lv_joke);
    	loadingBar = (ProgressBar) findViewById(R.id.pb_joke_lv);
    	orderView = (TextView) findViewById(R.id.tv_jokelist_order);
    	soundToggle = (ImageView) findViewById(R.id.iv_joke_change);
    	writeLayout = (RelativeLayout) findViewById(R.id.rl_joke_write);
    	inputEdit = (EditText) findViewById(R.id.et_joke);
    	recordButton = (AudioRecordButton) findViewById(R.id.btn_joke_speak);
    	
    	footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pb_footview);
		
		footView.setClickable(false);
		itemList.addFooterView(footView);
		
		// The sort label starts unclickable, and order() disables it again before each reload.
		orderView.setClickable(false);
		
		// Finished recordings go to a RecordUploadListener built on this activity.
		recordButton.setRecordFinishListener(new RecordUploadListener(this));
    }
    
    //返回键
    public void back(View view)
    {
    	finish();
    }
    
    //切换
    public void change(View view)
    {
    	// Switching input mode is allowed only with a session; otherwise LoginActivity opens with
    	// request code 1.
    	if(sessionId == null)
		{
	    	toastHelper.showToast("请登录");
	    	Intent intent = new Intent(JokeActivity.this, LoginActivity.class);
	    	startActivityForResult(intent, 1);
		}
		else
	    {
	    	if(soundMode)
	    	{
	    		soundMode = false;
	    		soundToggle.setImageResource(R.drawable.icon_sound);
	    		writeLayout.setVisibility(View.VISIBLE);
	    		recordButton.setVisibility(View.INVISIBLE);
	    	}
	    	else
	    	{
	    		soundToggle.setImageResource(R.drawable.icon_write);
	    		soundMode = true;
	    		writeLayout.setVisibility(View.INVISIBLE);
	    		recordButton.setVisibility(View.VISIBLE);
	    	}
	    }
    }
    
    //发送
    public void commit(View view)
    {
    	if(sessionId == null)
		{
	    	toastHelper.showToast("请登录");
	    	Intent intent = new Intent(JokeActivity.this, LoginActivity.class);
	    	startActivityForResult(intent, 1);
		}
		else
	    {
	    	String content = inputEdit.getText().toString().trim();
	    	if(content.equals(""))
	    	{
	    		toastHelper.showToast("文字不能为空");
	    	}
	    	else
	    	{
		    	loadingDialog.showDialog();
		    	
		    	commitRequestJson = new JSONObject();
		    	
				try {
					// The signature order is content, sessionid, type, for example
					// content=hi&sessionid=abc&type=0. The JSON keys are put in a different order,
					// but only the string is signed.
					String params = "content=" + content + "&sessionid=" + sessionId + "&type=0";

					commitRequestJson.put("type", "0");
					commitRequestJson.put("content", content);
					commitRequestJson.put("sessionid", sessionId);
					commitRequestJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(params));
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				new Thread(new HttpRequestTask(commitRequestJson, commitResult, commitRequestHandler, getResources().getString(R.string.joke))).start();
	    	}
	    }
    }
    
    //登录结果回调
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
  	{
  		super.onActivityResult(requestCode, resultCode, data);
  		// Only result code 2 reloads the session from the application.
  		if(resultCode == 2)
  		{
  			sessionId = ((MyApplication)getApplication()).getSessionId();
  		}
  	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_joke);
		initViews();
		
		footView.setOnClickListener(new JokeRefreshListener(this));
		
		jokeListHandler = new JokeListHandler(this);
		uploadHandler = new AudioUploadHandler(this);
		commitRequestHandler = new PublishJokeHandler(this);
		
		jokeListJson = new JSONObject();
		try {
			// When logged out the signature leaves out sessionid, for example
			// idx=1&order_type=0&type=0, and org.json's put with a null value leaves that key out
			// of the body as well.
			String params = "idx=" + pageIndex + "&order_type=" + orderType;

			if(sessionId != null)
			{
				jokeListJson.put("sessionid", sessionId);
				params = params + "&sessionid=" + sessionId;
			}
			
			params += "&type=0";

			jokeListJson.put("idx", pageIndex);
			jokeListJson.put("type", "0");
			jokeListJson.put("order_type", orderType);
			jokeListJson.put("sessionid", sessionId);
			jokeListJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(params));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(jokeListJson, jokeListResult, jokeListHandler, getResources().getString(R.string.jokelist))).start();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Releases the adapter's audio player when an adapter has been set.
        if(jokeAdapter != null) jokeAdapter.releasePlayer();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Re-reads the session so a login made elsewhere is picked up when the user returns.
        sessionId = ((MyApplication)getApplication()).getSessionId();
    }
	
    //重刷列表
	public void order(View view)
	{
		// Clears the data, returns to page 1 and shows the loading bar, then toggles the order:
		// "0" becomes "1" with the sort-by-likes label, and "1" becomes "0" with the sort-by-time
		// label.
		orderView.setClickable(false);
		jokeListData = new ArrayList();
		pageIndex = 1;
		
		itemList.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		
		if(orderType.equals("0"))
		{
			orderType = "1";
			orderView.setText("按点赞排序");
		}
		else
		{
			orderType = "0";
			orderView.setText("按时间排序");

		}
		
		// Reuses jokeListJson from onCreate and overwrites each key it set; if the session has
		// been lost since then, putting null removes the old sessionid.
		try {
			String params = "idx=" + pageIndex + "&order_type=" + orderType;

			if(sessionId != null)
			{
				jokeListJson.put("sessionid", sessionId);
				params = params + "&sessionid=" + sessionId;
			}
			
			params += "&type=0";

			jokeListJson.put("idx", pageIndex);
			jokeListJson.put("type", "0");
			jokeListJson.put("order_type", orderType);
			jokeListJson.put("sessionid", sessionId);
			jokeListJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(params));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(jokeListJson, jokeListResult, jokeListHandler, getResources().getString(R.string.jokelist))).start();
    }

/**
 * Returns true when logged in. Otherwise it starts the login screen and returns false, so the
 * caller should drop the action.
 */
public boolean praise()
	{
		if(sessionId == null)
		{
			toastHelper.showToast("请登录");
	    	Intent intent = new Intent(JokeActivity.this, LoginActivity.class);
	    	startActivityForResult(intent, 1);
			return false;
		}
		
		return true;
	}
}
