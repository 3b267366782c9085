/*
 * Shows one news item. onCreate reads the id, picture and title from the intent, starts
 * NewsImageDownloader on a thread, and sends signed requests for the first comment page and the
 * article detail in parallel. Commenting, liking and loading more comments also go out as signed
 * HttpRequestTask threads, each with its own Handler subclass built around this activity. The
 * session id is re-read in initViews, onResume and after a login result; actions needing it open
 * LoginActivity with request code 1. Sharing goes through ShareActivity or directly through the
 * WeChat SDK.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.BitmapUtil;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

/**
 * Fields are package-visible, so the handlers, listeners, downloader and web clients constructed
 * with this activity can reach them.
 */
public class NewsActivity extends Activity {
	String newsId;						//新闻ID
	String picUrl;						//新闻配图
	String newsTitle;					//新闻标题
	/**
	 * null or "0" makes the next praise() call add a like, and any other value makes it remove
	 * one; nothing in this class assigns it.
	 */
	String praiseStatus;

	TextView titleView;
	WebView webView;
	TextView praiseCountView;			//点赞次数
	TextView readCountView;				//阅读次数
	ListView commentListView;			//评论列表
	EditText commentInput;				//评论输入框
	ImageView newsImage;				//新闻图片
	View footView;
	TextView footTextView;
	ProgressBar loadingBar;
	ProgressBar footProgressBar;
	
	FrameLayout videoContainer;
	FrameLayout contentContainer;
	WebChromeClient chromeClient;
	View customView = null;
	boolean isFullScreen = false;
	/**
	 * Build.VERSION.SDK holds the API level as a string, e.g. "19" gives 19; a value that does not
	 * parse leaves the result at 0.
	 */
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

	List commentList;					//新闻评论列表数据源
	private IWXAPI wxApi;
	/**
	 * Local path of the picture used for sharing; share2333 falls back to the launcher icon when
	 * it is null or empty.
	 */
	String shareImagePath;
	String sessionId;
	
	/**
	 * Scaled-down thumbnail for the WeChat message, decoded from shareImagePath in share2333.
	 */
	Bitmap thumbnail;
	
	int pageIndex = 1;
	Integer counter = 0;
	
	//请求评论列表的参数
	JSONObject commentListParams;
	/**
	 * The *Result fields are not assigned before their requests start, so each task receives null
	 * for them.
	 */
	JSONObject commentListResult;
	Handler commentListHandler;
	//请求详情的参数
	JSONObject detailParams;
	JSONObject detailResult;
	Handler detailHandler;
	//请求点赞的参数
	JSONObject praiseParams;
	JSONObject praiseResult;
	Handler praiseHandler;
	//发送评论的参数
	JSONObject commentParams;
	JSONObject commentResult;
	Handler commentHandler;
	
	ToastHelper dialogHelper;
	LoadingDialog loadingHelper;
	
	/**
	 * Must run after setContentView, because every lookup here searches the inflated activity_news
	 * layout.
	 */
	private void initViews() {
		dialogHelper = new ToastHelper(this);
		commentList = new ArrayList();
		loadingHelper = new LoadingDialog(this);
		sessionId = ((MyApplication)getApplication()).getSessionId();
		titleView = (TextView)findViewById(R.id.tv_news_title);
		webView = (WebView)findViewById(R.id.wv_news);
		praiseCountView = (TextView)findViewById(R.id.tv_news_praisenum);
		readCountView = (TextView)findViewById(R.id.tv_news_readnum);
		commentListView = (ListView)findViewById(R.id.lv_news);
		commentInput = (EditText)findViewById(R.id.et_news);
		loadingBar = (ProgressBar)findViewById(R.id.pb_news_lv);
		newsImage = (ImageView)findViewById(R.id.iv_news_test);
		videoContainer = (FrameLayout)findViewById(R.id.fl_news_video);
		contentContainer = (FrameLayout)findViewById(R.id.fl_news_content);
		WebSettings settings = webView.getSettings();
		// JavaScript, popup windows, plugins and file access are enabled for the loaded page; wide
		// viewport with overview mode fits the page to the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
		
		// The same client instance is kept in a field as well as installed on the WebView.
		chromeClient = new NewsChromeClient(this);
		
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new NewsWebViewClient(this));
		
		footView = View.inflate(this, R.layout.footview, null);
		footTextView = (TextView)footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar)footView.findViewById(R.id.pb_footview);
		footView.setClickable(false);
		commentListView.addFooterView(footView);
	}
	
	public void back(View v){
		finish();
	}
	
	public void comment(View v){
		// The text is trimmed first, so input made only of spaces counts as empty; the checks
		// below run in order and only the first failing one shows a toast.
		String content = commentInput.getText().toString().trim();
		if(content.equals("")){
			dialogHelper.showToast("评论不能为空");
		} else if(newsId == null || newsId.equals("")){
			dialogHelper.showToast("获取新闻失败");
		} else if(sessionId==null){
			dialogHelper.showToast("请登录");
	    	Intent intent = new Intent(this, LoginActivity.class);
	    	// Request code 1; onActivityResult reloads the session only when the result code is 2.
	    	startActivityForResult(intent, 1);
		} else {
			loadingHelper.showDialog();
			commentParams = new JSONObject();
			try {
				// Alphabetical key order as in the other signed requests, e.g.
				// content=hi&news_id=42&sessionid=abc; the trimmed text is both signed and sent.
				String sign_origin = "content=" + content + "&news_id=" + newsId + "&sessionid=" + sessionId;
				commentParams.put("news_id", newsId);
				commentParams.put("content", content);
				commentParams.put("sessionid", sessionId);
				commentParams.put("sign", SignUtils.sign(sign_origin));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new Thread(new HttpRequestTask(commentParams, commentResult, commentHandler, getResources().getString(R.string.newscomment))).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 triggers a reload; any other result leaves sessionId unchanged until
		// onResume reads it again.
		if(resultCode == 2){
			sessionId = ((MyApplication)getApplication()).getSessionId();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		Intent intent = getIntent();
		// Each extra is null when the launching intent omits it; comment, praise and share check
		// newsId before using it.
		newsId = intent.getStringExtra("news_id");	//新闻ID
		picUrl = intent.getStringExtra("pic");		//新闻图片
		newsTitle = intent.getStringExtra("title"); //用于分享
		initViews();
		// The image download starts before the handlers are created; the request threads below
		// start only after their handlers exist, because each handler is passed into its task's
		// constructor.
		new Thread(new NewsImageDownloader(this)).start();
		footView.setOnClickListener(new NewsCommentLoadMoreListener(this));
		commentListHandler = new NewsCommentListHandler(this);	//评论列表数据返回处理
		detailHandler = new NewsDetailHandler(this);		//新闻详情数据返回处理
		praiseHandler = new NewsPraiseHandler(this);		//新闻点赞数据返回处理
		commentHandler = new NewsCommentPostHandler(this);
		commentListParams = new JSONObject();
		detailParams = new JSONObject();
		try {
			// Without a session the signed text is idx=1&news_id=42; with one, &sessionid=abc is
			// appended, matching the keys put into the JSON.
			String sign_origin = "idx=" + pageIndex + "&news_id=" + newsId;
			if(sessionId!=null){
				commentListParams.put("sessionid", sessionId);
				sign_origin += "&sessionid=" + sessionId;
			}
			commentListParams.put("idx", pageIndex);
			commentListParams.put("news_id", newsId);
			commentListParams.put("sign", SignUtils.sign(sign_origin));
			
			sign_origin = "news_id=" + newsId;
			if(sessionId!=null){
				detailParams.put("sessionid", sessionId);
				sign_origin += "&sessionid=" + sessionId;
			}
			detailParams.put("news_id", newsId);
			// JSONObject.put with a null value removes the key, so a logged-out request still
			// carries no sessionid, in line with the signed text.
			detailParams.put("sessionid", sessionId);
			detailParams.put("sign", SignUtils.sign(sign_origin));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The two requests run on separate threads, so their handlers can be called in either
		// order; the loading dialog is shown once for both.
		loadingHelper.showDialog();
		new Thread(new HttpRequestTask(commentListParams, commentListResult, commentListHandler, getResources().getString(R.string.newscommentlist))).start();
		new Thread(new HttpRequestTask(detailParams, detailResult, detailHandler, getResources().getString(R.string.newsdetail))).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView together with the activity.
		webView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every return to the foreground, so a login finished elsewhere is picked up
		// before the next comment or like.
		sessionId = ((MyApplication)getApplication()).getSessionId();
	}

	public void praise(View v){
		if(sessionId == null){
			dialogHelper.showToast("请登录");
	    	Intent intent = new Intent(this, LoginActivity.class);
	    	startActivityForResult(intent, 1);
		} else if(praiseStatus == null || praiseStatus.equals("0")){
			loadingHelper.showDialog();
			praiseParams = new JSONObject();
			try {
				String sign_origin = "act=1" + "&news_id=" + newsId + "&sessionid=" + sessionId;
				praiseParams.put("news_id", newsId);
				praiseParams.put("act", "1");		//0 取消点赞 1新增点赞
				praiseParams.put("sessionid", sessionId);
				praiseParams.put("sign", SignUtils.sign(sign_origin));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new Thread(new HttpRequestTask(praiseParams, praiseResult, praiseHandler, getResources().getString(R.string.newspraise))).start();
		}else{
			loadingHelper.showDialog();
			praiseParams = new JSONObject();
			try {
				String sign_origin = "act=0" + "&news_id=" + newsId + "&sessionid=" + sessionId;
				praiseParams.put("news_id", newsId);
				praiseParams.put("act", "0");		//0 取消点赞 1新增点赞
				praiseParams.put("sessionid", sessionId);
				praiseParams.put("sign", SignUtils.sign(sign_origin));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new Thread(new HttpRequestTask(praiseParams, praiseResult, praiseHandler, getResources().getString(R.string.newspraise))).start();
		}
	}
	
	public void share(View v){
		// Sharing needs a news id; shareImagePath may still be null if the picture has not been
		// saved, and is passed through as is.
		if(newsId != null && !newsId.equals("")){
			Intent intent = new Intent(this, ShareActivity.class);
			String url = "http://news.example/qjapp/news/info?id=" + newsId;
			intent.putExtra("type", "5");
			intent.putExtra("url", url);
			intent.putExtra("content", newsTitle);
			intent.putExtra("pic", shareImagePath);
			startActivity(intent);
		}
	}
	
	public void share2333(View v) {
		DebugLog.log("share----------------------");
		// The API object is created on each tap, then checked for an installed and supported
		// WeChat app before it is registered and used.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (!wxApi.isWXAppInstalled()) {
			dialogHelper.showToast("请先安装微信应用");
			return;
		}
		if (!wxApi.isWXAppSupportAPI()) {
			dialogHelper.showToast("请先更新微信应用");
			return;
		}
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if(shareImagePath==null||shareImagePath.equals("")){
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);
			WXWebpageObject webpage = new WXWebpageObject();	//创建一个WXWebpageObject来封装要发送的链接
			webpage.webpageUrl = "http://www.baidu.com";					//设置网页链接
			WXMediaMessage mediaMessage = new WXMediaMessage(webpage);	//创建一个WXMediaMessage对象，封装标题缩略图等数据
			mediaMessage.title = "潮新闻";						//标题
			mediaMessage.description = newsTitle;						//描述
			mediaMessage.thumbData = BitmapUtil.toPngBytes(icon, true);//缩略图
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = appendTimestamp("webpage");
			req.message = mediaMessage;
			req.scene = 0;
			wxApi.sendReq(req);
		}else{
			File file = new File(shareImagePath);
			// If the file does not exist, thumbnail keeps whatever it held before this call.
			if(file.exists()){
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(shareImagePath, opt);
				opt.inJustDecodeBounds = false;
				// Picks a power-free sample size so the thumbnail is about 60 pixels on its longer
				// side, e.g. 600×400 gives ratios 10 and 6, size 10 and a 60×40 bitmap.
				int wRatio = opt.outWidth / 60;
				int hRatio = opt.outHeight / 60;
				if(wRatio > hRatio){
					opt.inSampleSize = wRatio;
				}else{
					opt.inSampleSize = hRatio;
				}
				// An image under 60 pixels each way gives ratio 0, which is raised to 1 so the
				// file is decoded at full size.
				opt.inSampleSize = opt.inSampleSize <= 0 ? 1 : opt.inSampleSize;
				thumbnail = BitmapFactory.decodeFile(shareImagePath, opt);
			}
			WXWebpageObject webpage = new WXWebpageObject();	//创建一个WXWebpageObject来封装要发送的链接
			webpage.webpageUrl = "http://www.baidu.com";					//设置网页链接
			WXMediaMessage mediaMessage = new WXMediaMessage(webpage);	//创建一个WXMediaMessage对象，封装标题缩略图等数据
			mediaMessage.title = "潮新闻";						//标题
			mediaMessage.description = newsTitle;						//描述
			mediaMessage.thumbData = BitmapUtil.toPngBytes(thumbnail, true);//缩略图
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Appending the current millisecond count gives each request its own transaction
			// string.
			req.transaction = appendTimestamp("webpage");
			req.message = mediaMessage;
			req.scene = 0;
			wxApi.sendReq(req);
		}
		
	}
	
	
	/**
	 * With null input the result is just the millisecond count; otherwise the count is appended to
	 * the given prefix.
	 */
	private String appendTimestamp(String src){
		if(src==null){
			return String.valueOf(System.currentTimeMillis());
		}else{
			return src + System.currentTimeMillis();
		}
	}

	/**
	 * Returns the MD5 digest as lowercase hex with no separator; an unavailable algorithm is
	 * rethrown unchecked.
	 */
	static String md5(byte[] source) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(source);
			return bytesToHex(md.digest(), "");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static String bytesToHex(byte[] bs, String sep){
		StringBuilder sb = new StringBuilder();
		for(byte b:bs){
			// Masking with 0xFF turns each signed byte into 0..255, so -1 becomes ff rather than
			// ffffffff; toHexString adds no leading zero, so 0x0A gives a, and sep follows every
			// byte including the last.
			sb.append(Integer.toHexString(b&0xFF)).append(sep);
		}
		return sb.toString();
	}
	
}
