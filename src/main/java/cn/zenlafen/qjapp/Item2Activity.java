/*
 * Shows a programme page: a WebView for playback, a paged list of the column's items, and a
 * comment list with an input bar, toggled from the toolbar. onCreate reads columns_id from the
 * intent, builds the views, attaches the footer listeners, creates four handlers and requests page
 * 1 of the item list. change() swaps between the item list and the comments, fetching comment page
 * 1 on the first switch only. comment() posts the typed text, or sends the user to LoginActivity
 * when sessionId is null. sessionId comes from MyApplication and is reread on resume and after a
 * login result of 2.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class Item2Activity extends Activity {

	/*页面控制-------------------------*/
	boolean commentsShown = false;// 是否处于评论列表视图
	/**
	 * change() clears this on the first switch to comments, so its comment page-1 request is sent
	 * only once.
	 */
	boolean firstLoad = true;//判断是否是第一次加载评论
	boolean loadingFlag = true;// 标记滑动是否加载
	View customView = null;// 全屏WebView打开时的自定义View
	/**
	 * While this is true, the back key hides the custom view instead of closing the activity;
	 * onKeyDown clears it.
	 */
	boolean fullscreen = false;
	String sessionId;//用户id
	
	/**
	 * Page index for the item list, sent as idx and starting at 1.
	 */
	int page = 1;
	/**
	 * Page index for comments; change() resets it to 1 before the first comment request.
	 */
	int commentPage = 1;

	TextView titleText;
	TextView countText;
	WebView webView;
	ListView itemListView;// 节目列表
	ListView commentListView;// 节目评论
	ImageView changeImage;
	ProgressBar listProgress;

	RelativeLayout contentLayout;
	RelativeLayout commentLayout;// 评论
	
	FrameLayout videoContainer;
	
	View itemFooter;
	ProgressBar itemFooterProgress;
	TextView itemFooterText;
	
	View commentFooter;
	ProgressBar commentFooterProgress;
	TextView commentFooterText;
	
	/**
	 * change(), share() and comment() each show a toast and stop while this is null.
	 */
	String itemId;//跳转节目ID
	String columnsId;
	
	LoadingDialog loadingDialog;//加载框
	
	EditText commentInput;//评论编辑框
	
	WebChromeClient chromeClient;
	//-------------------------------
	
	/*数据控制---------------------------*/
	List itemList;//节目列表 (Item2ListHandler)
	List commentList;//评论列表 (Item2CommentListHandler)
	//-------------------------------
	
	/*网络请求参数及线程---------------*/
	JSONObject itemParams;
	JSONObject itemResult;
	Handler itemHandler;
	
	JSONObject itemCommentParams;
	JSONObject itemCommentResult;
	Handler itemCommentHandler;
	
	JSONObject commentParams;
	JSONObject commentResult;
	Handler commentHandler;
	
	JSONObject readParams;
	JSONObject readResult;
	Handler readHandler;
	//---------------------------------
	
	/*工具类变量--------------------*/
	ToastHelper toaster;
	//------------------------------
	
	/**
	 * 获取手机版本号
	 */
	public static int getSdkVersion(){
		// Parses the string form of the API level; if it is not a number, the exception is printed
		// and 0 is returned.
		int version = 0;
		try {	  
			version= Integer.valueOf(android.os.Build.VERSION.SDK);	  
	    } catch (NumberFormatException e) {
	    	e.printStackTrace();
	    }
		return version;
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		
		toaster = new ToastHelper(this);
		
		loadingDialog = new LoadingDialog(this);
		// Read before any request is built; a null value is treated as logged out by comment().
		sessionId = ((MyApplication)getApplication()).getSessionId();
		
		titleText = (TextView) findViewById(R.id.tv_item2_title);// 标题
		countText = (TextView) findViewById(R.id.tv_item2_count);// 观看量

		itemListView = (ListView) findViewById(R.id.lv_item2_item2s);//节目列表
		commentListView = (ListView) findViewById(R.id.lv_item2_comments);// 评论列表
		listProgress = (ProgressBar) findViewById(R.id.pb_item2_lv);
		
		webView = (WebView) findViewById(R.id.wv_item2);// 播放页（WAP）
		commentLayout = (RelativeLayout) findViewById(R.id.rl_item2_comment);// 评论框
		changeImage = (ImageView) findViewById(R.id.iv_item2_change);

		commentInput = (EditText) findViewById(R.id.et_item);
		
		contentLayout = (RelativeLayout)findViewById(R.id.rl_item2_content);
		videoContainer = (FrameLayout)findViewById(R.id.fl_item2_video);
		
		// Each list gets its own inflated footview with a text and a progress bar. It starts
		// non-clickable and is added here, before any adapter is set on the list.
		itemFooter = View.inflate(this,R.layout.footview, null);
		itemFooterText = (TextView)itemFooter.findViewById(R.id.tv_footview);
		itemFooterProgress = (ProgressBar)itemFooter.findViewById(R.id.pb_footview);
		itemFooter.setClickable(false);
		itemListView.addFooterView(itemFooter);
		
		commentFooter = View.inflate(this,R.layout.footview, null);
		commentFooterText = (TextView)commentFooter.findViewById(R.id.tv_footview);
		commentFooterProgress = (ProgressBar)commentFooter.findViewById(R.id.pb_footview);
		commentFooter.setClickable(false);
		commentListView.addFooterView(commentFooter);
		
		// Both lists start empty; change() replaces commentList with a fresh list before the first
		// comment fetch.
		itemList = new ArrayList();
		commentList = new ArrayList();
		
		initWebView();//初始化WebView
		
	}
	
	/**
	 * 初始化WebView
	 */
	private void initWebView(){
		
		WebSettings settings = webView.getSettings();// 获取设置
		settings.setJavaScriptEnabled(true);// 支持JS
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持多窗口
		settings.setAllowFileAccess(true);// 允许访问文件
		settings.setLoadWithOverviewMode(true);
		// The chrome client is kept in a field so onKeyDown can call onHideCustomView on the same
		// instance the WebView uses.
		chromeClient = new Item2FullScreenChromeClient(
				Item2Activity.this);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new Item2WebViewClient(Item2Activity.this));
	}
	
	/**-----------------------------------
	 * ----------ToolBar点击事件-------------
	 * ----------更改播放页面<-------------
	 * ----------发表评论-------------------
	 * ----------分享-------------------
	 * ----------返回键----------------------
	 */
	
	/**
	 * 点击ToolBar返回键
	 */
	public void back(View view){
		finish();
	}
	/**
	 * 点击ToolBar视图切换键
	 */
	public void change(View view){
		// With no itemId there is nothing to switch to, so only a toast is shown.
		if(itemId == null){
			toaster.showToast("当前没有视频");
		}else{
			// Leaving comments hides the comment input bar, shows the items and makes the comment
			// list invisible rather than gone.
			if(commentsShown){
				commentsShown = false;
				commentLayout.setVisibility(View.GONE);
				itemListView.setVisibility(View.VISIBLE);
				commentListView.setVisibility(View.INVISIBLE);
			}else{
				commentsShown = true;
				commentLayout.setVisibility(View.VISIBLE);
				// First switch: both lists hide behind the progress bar, the toggle image stops
				// taking clicks, and comment state resets to an empty list at page 1 before page 1
				// is requested.
				if(firstLoad){
					changeImage.setClickable(false);
					firstLoad = false;
					itemListView.setVisibility(View.INVISIBLE);
					commentListView.setVisibility(View.INVISIBLE);
					listProgress.setVisibility(View.VISIBLE);
					commentList = new ArrayList();
					commentPage = 1;
					commentFooter.setClickable(false);
					
					itemCommentParams = new JSONObject();
					try {
						// The sign text holds the same fields as the params, with sessionid
						// appended only when logged in. For example, page 1, item "7" and no
						// session give "idx=1&item_id=7".
						String signstr = "idx="+commentPage+"&item_id="+itemId;
						if(sessionId!=null){
							itemCommentParams.put("sessionid", sessionId);
							signstr = signstr+"&sessionid="+sessionId;
						}
						itemCommentParams.put("idx",commentPage);
						itemCommentParams.put("item_id", itemId);
						itemCommentParams.put("sign",SignUtils.sign(signstr));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The request runs on its own thread, and the reply goes to
					// itemCommentHandler, which onCreate builds.
					new Thread(new HttpRequestTask(itemCommentParams,itemCommentResult,itemCommentHandler,getResources().getString(R.string.itemcommentlist))).start();
				}else{
					// Later switches only change visibility and keep the comments already loaded.
					itemListView.setVisibility(View.INVISIBLE);
					commentListView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * 点击ToolBar分享键
	 */
	public void share(View view){
		if (itemId == null) {
			toaster.showToast("当前没有视频");
		}
	}
	
	/**
	 * 登录返回后更新sessionId
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 is treated as a completed login, so sessionId is reread from
		// MyApplication; any other code leaves it unchanged.
		if(resultCode==2){
			sessionId = ((MyApplication)getApplication()).getSessionId();
		}
	}
	
	/**
	 * 点击发表评论
	 */
	public void comment(View view) {
		// The input is trimmed, so whitespace-only text counts as empty.
		String content = commentInput.getText().toString().trim();
		if (content.equals("")) {
			toaster.showToast("评论不能为空");
		} else {
			if (itemId == null || itemId.equals("")) {
				toaster.showToast("获取节目失败");
			} else {
				// Without a session, the user is sent to LoginActivity with request code 1 and
				// nothing is posted, so the comment must be sent again after login.
				if (sessionId == null) {
					toaster.showToast("请登录");
					Intent intent = new Intent(Item2Activity.this,
							LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					// The loading dialog is shown before the post thread starts, so the wait is
					// visible while the request runs.
					loadingDialog.showDialog();
					commentParams = new JSONObject();
					try {
						// The sign text joins the trimmed content, item_id and sessionid in that
						// order. For example, "hi", "7" and "s" give
						// "content=hi&item_id=7&sessionid=s".
						String signstr = "content=" + content + "&item_id="
								+ itemId + "&sessionid=" + sessionId;
						commentParams.put("item_id", itemId);
						commentParams.put("content", content);
						commentParams.put("sessionid", sessionId);
						commentParams.put("sign", SignUtils.sign(signstr));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new Thread(new HttpRequestTask(commentParams, commentResult,
							commentHandler, getResources().getString(
									R.string.itemcomment))).start();
				}
			}
		}
	}
	
	/**-----------------------------------
	 * --------初始化控件--------------------
	 * --------初始化线程---------------------
	 * --------初始化数据---------------------
	 * --------发送线程------------------------
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item2);

		// columns_id from the launching intent selects which column's items load. It is read
		// before initViews and sent with the first request.
		columnsId = getIntent().getStringExtra("columns_id");
		initViews();
		
		//添加足部监听
		itemFooter.setOnClickListener(new Item2ListMoreClickListener(this));
		// The listeners are attached after initViews, because both footers are inflated there.
		commentFooter.setOnClickListener(new Item2CommentMoreClickListener(this));
		
		/**
		 * ***********初始化线程中handler*********
		 */
		itemHandler = new Item2ListHandler(this);
		// Every handler exists before any request thread starts, since each HttpRequestTask
		// receives its handler when it is built.
		itemCommentHandler = new Item2CommentListHandler(this);
		commentHandler = new Item2CommentPostHandler(this);
		readHandler = new Item2IdleHandler(this);
		
		/**
		 * ***********发送网络请求*****************
		 */
		itemParams = new JSONObject();
		
		try {
			// For example, columns id "5" and page 1 give the sign text "columns_id=5&idx=1",
			// which matches the two fields put below.
			String signstr = "columns_id="+columnsId+"&idx="+page;
			itemParams.put("idx",page);
			itemParams.put("columns_id",columnsId);
			itemParams.put("sign",SignUtils.sign(signstr));
			DebugLog.log("jsonObject_send_items: "+itemParams.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Page 1 of the item list is requested on a background thread, and the reply goes to
		// itemHandler.
		new Thread(new HttpRequestTask(itemParams, itemResult,itemHandler,getResources().getString(R.string.itemlist))).start();
	}

	/**
	 * 按键，全屏时返回竖屏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In full screen, back only leaves full screen through the chrome client and returns
			// true, so the activity stays open. Otherwise, and for any other key, the default
			// handling runs.
			if (fullscreen) {
				fullscreen = false;
				chromeClient.onHideCustomView();
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// sessionId is reread on every resume, so a login made on another screen is picked up
		// before the next comment.
		sessionId = ((MyApplication)getApplication()).getSessionId();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed along with the activity, which releases its internal state.
		webView.destroy();
	}
}
