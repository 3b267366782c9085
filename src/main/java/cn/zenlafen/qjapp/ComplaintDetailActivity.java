/*
 * Shows one complaint with its pictures, votes, official replies and paged comments, and lets the
 * user vote on it or post a comment. onCreate reads the complaint id from the intent and the
 * session from MyApplication, creates one handler per request type, and starts three requests on
 * their own threads: detail, comment list and reply list. approve, apposition and comment build
 * signed parameters the same way and start one more request each; they first require a session and
 * open LoginActivity when there is none. The session is read again in onActivityResult and
 * onResume, so a login done mid-screen is picked up.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class ComplaintDetailActivity extends Activity {
	
	ToastHelper toastHelper;
	LoadingDialog loadingHelper;
	
	ListView commentList;
	ProgressBar commentProgress;
	EditText commentInput;
	ImageView picView1,picView2,picView3;
	TextView contentText;
	TextView nameText;
	ImageView headView;
	TextView praiseText;
	ListView replyList;
	ProgressBar replyProgress;
	TextView approveText,appositionText;
	TextView approveNum,appositionNum;
	ImageView approveIcon,appositionIcon;
	LinearLayout picLayout;
	
	TextView approveClick,appositionClick;
	
	View footView;
	ProgressBar footProgress;
	TextView footText;
	
	List items;

	String sessionId, complaintId;//sessionId可以为空
	/**
	 * Each request has a params object, a result object and a handler, matched by name prefix, and
	 * the three are handed together to one HttpRequestTask.
	 */
	JSONObject detailParams,voteParams,replyParams,commentListParams,commentPostParams;
	JSONObject detailResult,voteResult,replyResult,commentListResult,commentPostResult;
	Handler detailHandler,commentListHandler,replyHandler,voteHandler,commentPostHandler;
	
	/**
	 * Sent as idx in the first comment-list request built in onCreate; the load-more listener
	 * receives this activity.
	 */
	int pageIndex = 1;
	View rootView;
	
	/**
	 * Must run after setContentView, since every lookup here searches the inflated content view.
	 */
	private void initViews() {
		
		toastHelper = new ToastHelper(this);
		loadingHelper = new LoadingDialog(this);
		
		items = new ArrayList();
		commentList = (ListView) findViewById(R.id.lv_complaintdetail_comment);
		commentProgress = (ProgressBar) findViewById(R.id.pb_complaintdetail_comment);
		commentInput = (EditText) findViewById(R.id.et_complaintdetail);
		picView1 = (ImageView) findViewById(R.id.iv_complaintdetail_1);
		picView2 = (ImageView) findViewById(R.id.iv_complaintdetail_2);
		picView3 = (ImageView) findViewById(R.id.iv_complaintdetail_3);
		contentText = (TextView) findViewById(R.id.tv_complaintdetail_content);
		nameText = (TextView) findViewById(R.id.tv_complaintdetail_name);
		headView = (ImageView) findViewById(R.id.iv_complaintdetail_head);
		praiseText = (TextView) findViewById(R.id.tv_complaintdetail_praise);
		replyList = (ListView) findViewById(R.id.lv_complaintdetail_reply);
		replyProgress = (ProgressBar) findViewById(R.id.pb_complaintdetail_reply);
		approveText = (TextView) findViewById(R.id.tv_complaintdetail_approve);
		appositionText = (TextView) findViewById(R.id.tv_complaintdetail_apposition);
		approveNum = (TextView) findViewById(R.id.tv_complaintdetail_approvenum);
		appositionNum = (TextView) findViewById(R.id.tv_complaintdetail_appositionnum);
		approveIcon = (ImageView) findViewById(R.id.iv_complaintdetail_approve);
		appositionIcon = (ImageView) findViewById(R.id.iv_complaintdetail_apposition);
		picLayout = (LinearLayout) findViewById(R.id.ll_complaintdetailpic);
		approveClick = (TextView) findViewById(R.id.tv_complaintdetail_approve_click);
		appositionClick = (TextView) findViewById(R.id.tv_complaintdetail_apposition_click);
		
		footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgress = (ProgressBar) footView.findViewById(R.id.pb_footview);
		footView.setClickable(false);

		// The footer becomes the last row of the comment list and is the click target for loading
		// the next page.
		commentList.addFooterView(footView);

	}
	
	/**
	 * Votes against with act=1; with complaintId 15 and sessionId abc the signed text is
	 * act=1&complaint_id=15&sessionid=abc. The login screen is started with request code 1, and
	 * the vote is not retried after login, so the user taps again.
	 */
	public void apposition(View v){
		if(sessionId == null){
			toastHelper.showToast("请登录");
			startActivityForResult(new Intent(ComplaintDetailActivity.this, LoginActivity.class), 1);
		} else {
			loadingHelper.showDialog();
			voteParams = new JSONObject();
			
			try {
				// The sign text repeats the JSON fields as key=value pairs joined by & in
				// alphabetical key order; a field added to or removed from the JSON must be
				// changed here too to keep the two matching.
				String signText = "act=1" + "&complaint_id=" + complaintId + "&sessionid=" + sessionId;
				voteParams.put("complaint_id", complaintId);
				voteParams.put("act", "1"); //赞：act=0；反对：act=1
				voteParams.put("sessionid", sessionId);
				voteParams.put("sign", SignUtils.sign(signText));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// voteHandler is assigned in onCreate, so a tap can only reach this point after
			// onCreate has run and the handler exists.
			Thread voteThread = new Thread(new HttpRequestTask(voteParams, voteResult, 
					voteHandler, 
					getResources().getString(
							R.string.complaintvote)));
			voteThread.start();
		}
	}
	
	/**
	 * Same flow as apposition but with act=0, so the signed text becomes
	 * act=0&complaint_id=15&sessionid=abc for the same ids.
	 */
	public void approve(View v){
		if(sessionId == null){
			toastHelper.showToast("请登录");
			startActivityForResult(new Intent(ComplaintDetailActivity.this, LoginActivity.class), 1);
		} else {
			loadingHelper.showDialog();
			voteParams = new JSONObject();
			
			try {
				String signText = "act=0" + "&complaint_id=" + complaintId + "&sessionid=" + sessionId;
				voteParams.put("complaint_id", complaintId);
				voteParams.put("act", "0"); //赞：act=0；反对：act=1
				voteParams.put("sessionid", sessionId);
				voteParams.put("sign", SignUtils.sign(signText));
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
			Thread voteThread = new Thread(new HttpRequestTask(voteParams, voteResult, 
						voteHandler, 
						getResources().getString(
								R.string.complaintvote)));
			voteThread.start();
		}
	}
	
	/*发表评论*/
	public void comment(View v){
		// Checks run in a fixed order: empty text, then missing complaint id, then session; input
		// of only spaces is trimmed to empty and shows the empty-comment toast without any
		// request.
		String content = commentInput.getText().toString().trim();
		if(content.equals(""))
			toastHelper.showToast("评论不能为空");
		else if(complaintId==null||complaintId.equals("")){
			toastHelper.showToast("获取投诉信息失败");
		}else{
			if(sessionId == null){
				toastHelper.showToast("请登录");
				startActivityForResult(new Intent(ComplaintDetailActivity.this, LoginActivity.class), 1);
			} else {
				loadingHelper.showDialog();
				commentPostParams = new JSONObject();
					
				try {
					// The trimmed comment goes into the sign text unescaped, exactly as it is put
					// into the JSON, so both carry identical content.
					String signText = "complaint_id=" + complaintId + "&content=" + content + "&sessionid=" + sessionId;
					commentPostParams.put("complaint_id", complaintId);
					commentPostParams.put("content", content); 
					commentPostParams.put("sessionid", sessionId);
					commentPostParams.put("sign", SignUtils.sign(signText));
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				Thread commentPostThread = new Thread(new HttpRequestTask(commentPostParams, commentPostResult, 
							commentPostHandler, 
							getResources().getString(
									R.string.complaintcomment))); 
				commentPostThread.start();
			}
		}
		
	}
	
	public void back(View v){
		finish();
	}
			
	/**
	 * The request code is ignored; only result code 2 reloads the session, and onResume reloads it
	 * again right after.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		if(resultCode==2){ // back from login: reload the session
			sessionId = ((MyApplication)getApplication()).getSessionId();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The inflated root is kept in a field so the same view tree stays reachable after
		// setContentView.
		rootView = View.inflate(this, R.layout.activity_complaintdetail, null);
		setContentView(rootView);

		// Read before any params are built, because whether sessionid is added to the detail and
		// comment-list requests depends on it.
		sessionId = ((MyApplication)getApplication()).getSessionId();
		complaintId = getIntent().getStringExtra("complaint_id");
		
		initViews();
		
		footView.setOnClickListener(new ComplaintLoadMoreListener(this));
		
		// All handlers are created before the threads below start, so each HttpRequestTask gets a
		// handler that is already set.
		commentListHandler = new ComplaintCommentListHandler(this);
		
		commentPostHandler = new ComplaintCommentPostHandler(this);
		
		detailHandler = new DetailHandler(this);
		
		replyHandler = new ComplaintReplyListHandler(this);
		
		voteHandler = new VoteHandler(this);
		
		// One dialog is shown for all three requests started below.
		loadingHelper.showDialog();
		detailParams = new JSONObject();
		commentListParams = new JSONObject();
		replyParams = new JSONObject();
		
		try {
			String detailSign = "complaint_id=" + complaintId;
			if(sessionId != null){
				detailParams.put("sessionid", sessionId);
				detailSign += "&sessionid=" + sessionId;
			}
			detailParams.put("complaint_id", complaintId); 
			detailParams.put("sign", SignUtils.sign(detailSign));
			
			// With complaintId 15, page 1 and sessionId abc this gives
			// complaint_id=15&idx=1&sessionid=abc; without a session it stops at idx=1.
			String listSign = "complaint_id=" + complaintId + "&idx=" + pageIndex;
			if(sessionId != null){
				commentListParams.put("sessionid", sessionId);
				listSign += "&sessionid=" + sessionId;
			}
			commentListParams.put("idx", pageIndex);
			commentListParams.put("complaint_id", complaintId);
			commentListParams.put("sign", SignUtils.sign(listSign));
			
			// The reply list is signed over the complaint id alone and never carries the session.
			String replySign = "complaint_id=" + complaintId;
			replyParams.put("complaint_id", complaintId);
			replyParams.put("sign", SignUtils.sign(replySign));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The three requests run on separate threads with no ordering between them, so their
		// results can arrive in any order.
		Thread detailThread = new Thread(new HttpRequestTask(detailParams, detailResult, 
				detailHandler, 
				getResources().getString(
						R.string.complaintdetail)));
		detailThread.start();
		
		Thread commentListThread = new Thread(new HttpRequestTask(commentListParams, commentListResult, 
				commentListHandler, 
				getResources().getString(
						R.string.complaintcommentlist)));
		commentListThread.start();
		
		Thread listThread = new Thread(new HttpRequestTask(replyParams, replyResult, 
				replyHandler, 
				getResources().getString(
						R.string.complaintreplylist)));
		listThread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the session every time the screen returns to the foreground, including after
		// the login screen closes.
		sessionId = ((MyApplication)getApplication()).getSessionId();
	}
	
}
