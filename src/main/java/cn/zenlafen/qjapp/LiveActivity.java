/*
 * Drives a live video screen with a comment list. onCreate wires up the views and handlers, shows
 * a loading dialog, and requests the live list on a new thread with an empty parameter object.
 * LiveListHandler, the comment handlers and the click and touch listeners each receive this
 * activity and read or change its fields. comment and share both require liveId, and comment also
 * needs a session, sending the user to LoginActivity when there is none. The fullscreen flag ties
 * the fullscreen button to the back key, which restores the portrait layout instead of leaving the
 * screen.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.zenlafen.qjapp.utils.BitmapUtil;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.DensityUtils;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class LiveActivity extends Activity {
	// 电视
	VideoView videoView;
	// 计数
	TextView countText;
	// 评论
	ListView commentList;
	EditText commentInput;
	// 图片加载
	ProgressBar loadingBar;
	ImageView livePic2;
	TextView liveName2;
	ImageView livePic3;
	TextView liveName3;
	// 根视图
	View liveRootView;
	// 布局
	LinearLayout middleLayout;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	RelativeLayout headLayout;
	RelativeLayout bottomLayout;
	RelativeLayout videoLayout;
	Button fullButton;
	// 评论分页
	View footView;
	ProgressBar footProgressBar;
	TextView footText;

	// 发表评论
	JSONObject commentParams;
	JSONObject commentResult;
	Handler commentHandler;

	// 评论列表
	JSONObject commentListParams;
	JSONObject commentListResult;
	Handler commentListHandler;

	// 直播列表
	JSONObject liveListParams;
	JSONObject liveListResult;
	Handler liveListHandler;

	// 直播播放信息
	JSONObject liveCountResult;
	Handler liveCountHandler;
	// 直播计数
	JSONObject liveCountParams;

	// 业务对象
	ToastHelper toast;
	LoadingDialog loadingDialog;
	// 逻辑变量
	int page = 1;
	List liveList;
	String sessionId;
	/**
	 * Stays null until something assigns it. While it is null or empty, comment stops at a toast
	 * and share does nothing.
	 */
	String liveId;
	private IWXAPI shareApi;
	/**
	 * True while the video is shown fullscreen; onKeyDown reads it to decide whether back leaves
	 * fullscreen or closes the activity.
	 */
	boolean fullscreen = false;
	
	/**
	 * Suffixes the current time in milliseconds: null gives just the number, and "webpage" at time
	 * 12345 gives "webpage12345".
	 */
	private String appendTimestamp(String src) {
	    return src == null ? String.valueOf(System.currentTimeMillis()) : src + System.currentTimeMillis();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		liveRootView = View.inflate(this, R.layout.activity_live, null);
		setContentView(liveRootView);
		initViews();
		footView.setOnClickListener(new LiveCommentClickListener(this));
		// 绑定handler
		commentListHandler = new LiveCommentHandler(this);
		liveListHandler = new LiveListHandler(this);
		commentHandler = new LiveSendCommentHandler(this);
		liveCountHandler = new LiveEmptyHandler(this);
		// 获取list
		loadingDialog.showDialog();
		// The live list request is sent as an empty JSON object, with no sign field.
		liveListParams = new JSONObject();
		// 分线程请求数据
		Thread thread = new Thread(new HttpRequestTask(liveListParams,
				liveListResult, liveListHandler, getResources()
						.getString(R.string.livelist)));
		thread.start();

	}

	private void initViews() {
		toast = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		liveList = new ArrayList();
		MyApplication myApplication = (MyApplication) getApplication();
		sessionId = myApplication.getSessionId();
		// 初始化组件
		videoView = (VideoView) findViewById(R.id.vv_live);
		countText = (TextView) findViewById(R.id.tv_live_count);
		commentList = (ListView) findViewById(R.id.lv_live);
		commentInput = (EditText) findViewById(R.id.et_live);
		loadingBar = (ProgressBar) findViewById(R.id.pb_live_lv);
		livePic2 = (ImageView) findViewById(R.id.iv_live_pic2);
		livePic3 = (ImageView) findViewById(R.id.iv_live_pic3);
		liveName2 = (TextView) findViewById(R.id.tv_live_name2);
		liveName3 = (TextView) findViewById(R.id.tv_live_name3);
		middleLayout = (LinearLayout) findViewById(R.id.ll_live_middle);
		leftLayout = (LinearLayout) findViewById(R.id.ll_live_left);
		rightLayout = (LinearLayout) findViewById(R.id.ll_live_right);
		headLayout = (RelativeLayout) findViewById(R.id.rl_live_head);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_live_bottom);
		videoLayout = (RelativeLayout) findViewById(R.id.rl_live_videoview);
		fullButton = (Button) findViewById(R.id.btn_live_full);
		fullButton.setOnClickListener(new LiveFullscreenClickListener(this));
		videoView.setOnTouchListener(new LiveVideoTouchListener(this));
		// 为评论列表添加提示View
		footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.pb_footview);
		footView.setClickable(false);
		commentList.addFooterView(footView);
	}

	public void back(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断是否全屏
			if (fullscreen) {
				// Leaving fullscreen restores the normal layout: full width, 250 dp tall with a 50
				// dp top margin, portrait orientation, and the head and bottom bars shown again;
				// DensityUtils converts dp to device pixels.
				fullscreen = false;
				fullButton.setText("全屏");
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						DensityUtils.dpToPx(this, 250));
				params.setMargins(0, DensityUtils.dpToPx(this, 50), 0, 0);
				videoLayout.setLayoutParams(params);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				bottomLayout.setVisibility(View.VISIBLE);
				headLayout.setVisibility(View.VISIBLE);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			// Returning true consumes the back press, so in fullscreen it only leaves fullscreen
			// and the activity stays open.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 视频
		videoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication myApplication = (MyApplication) getApplication();
		// The session id is read again on each resume, so a login finished in LoginActivity is
		// used by the next comment.
		sessionId = myApplication.getSessionId();
		videoView.resume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2) {
			MyApplication myApplication = (MyApplication) getApplication();
			sessionId = myApplication.getSessionId();
		}
	}

	public void comment(View view) {
		// Checks run in order: empty text, then missing liveId, then missing session; a request
		// goes out only when all three pass. The text is trimmed, so whitespace alone counts as
		// empty.
		String comment = commentInput.getText().toString().trim();
		if (comment.equals("")) {
			toast.showToast("评论不能为空");
		} else {
			if (liveId == null || liveId.equals("")) {
				toast.showToast("");
			} else {
				if (sessionId == null) {
					toast.showToast("请登录");
					Intent intent = new Intent(LiveActivity.this,
							LoginActivity.class);
					// Request code 1 is used here; onActivityResult refreshes the session only
					// when the result code is 2.
					startActivityForResult(intent, 1);
				} else {
					loadingDialog.showDialog();
					commentParams = new JSONObject();
					try {
						// The signed string lists the same pairs as the body, with keys in
						// alphabetical order: content, live_id, sessionid.
						String toSign = "content=" + comment + "&live_id=" + liveId
								+ "&sessionid=" + sessionId;
						commentParams.put("live_id", liveId);
						commentParams.put("content", comment);
						commentParams.put("sessionid", sessionId);
						commentParams.put("sign", SignUtils.sign(toSign));
						// 日志中不输出sessionid
						JSONObject logged = new JSONObject(commentParams.toString());
						logged.remove("sessionid");
						DebugLog.log(logged.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 分线程请求数据
					Thread thread = new Thread(new HttpRequestTask(
							commentParams, commentResult, commentHandler,
							getResources().getString(R.string.livecomment)));
					thread.start();
				}
			}
		}
	}

	public void share(View view) {
		if (liveId != null && !liveId.equals("")) {
			Intent intent = new Intent(LiveActivity.this, ShareActivity.class);
			// ShareActivity gets type "3", and liveId is passed as its url extra.
			intent.putExtra("type", "3");
			intent.putExtra("url", "" + liveId);
			intent.putExtra("content", "");
			startActivity(intent);
		}
	}

	public void share2333(View view) {
		shareApi = WXAPIFactory.createWXAPI(this,
				"",false);
		// The install check comes before the API support check, so a missing app and an outdated
		// app get different toasts.
		if (!shareApi.isWXAppInstalled()) {
			toast.showToast("请先安装微信应用");
		} else if (!shareApi.isWXAppSupportAPI()) {
			toast.showToast("请先更新微信应用");
		} else {
			shareApi.registerApp("");
			// 构造一个Req
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher_icon);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.baidu.com";    // 这个是我们让用户点开的连接
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "";  // 显示的标题
			msg.description = "";  // 显示的描述
		    msg.thumbData = BitmapUtil.toPngBytes(thumb, true);
		    SendMessageToWX.Req req = new SendMessageToWX.Req();
		    // The transaction tag carries a time suffix, and scene 0 is the SDK's WXSceneSession
		    // value, which shares to a chat rather than the timeline.
		    req.transaction = appendTimestamp("webpage");
		    req.message = msg;
		    req.scene = 0;
			shareApi.sendReq(req);
		}
	}
}
