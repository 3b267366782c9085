/*
 * Shows a column's item list with an embedded video player, a scrolling comment overlay, a
 * per-item comment list and comment posting. onCreate builds the views through initViews, creates
 * the Handler objects and starts a background HttpRequestTask for the first page of items. Each
 * request carries a JSON body plus a signature computed over the same fields written as a
 * query-style string, and its reply goes to one of those handlers. playItem hands a new stream URL
 * to the shared ItemPollThread and fires two requests for that item. change swaps between the item
 * list and comment list, fetching comments at most once per played item, while the lifecycle
 * methods pause, resume and release the player, the overlay view and its timer.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenlafen.qjapp.utils.BitmapUtil;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.DensityUtils;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.ToastHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemActivity extends Activity {
	//itemlistjson
	JSONObject itemListJson, itemListResult;
	
	//itemlisthandler
	Handler itemListHandler;
	
    SurfaceView videoSurface;
    private SeekBar progressBar;
    master.flame.danmaku.controller.IDanmakuView danmakuView;

    cn.zenlafen.qjapp.utils.VideoPlayer playerController;

    //弹幕
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;

    
    Timer danmakuTimer;
    
    Button playButton;
    Button fullscreenButton;
    
    /**
     * Static so code outside this instance can post to it; each onCreate reassigns it, so it
     * points at the most recently created ItemActivity.
     */
    public static Handler itemHandler;
    
	//items
	int itemPageIndex = 1;
	ListView itemListView;
	List itemListData;
	ProgressBar loadingBar;
	
	View footView;
	ProgressBar footProgressBar;
	TextView footText;
	
	//comments
	int commentPageIndex = 1;
	ListView commentListView;
	List commentList;
	
	View commentFootView;
	ProgressBar commentFootProgressBar;
	TextView commentFootText;
	String sessionId;
	String itemTitle;
	
	TextView titleView;
	TextView countView;
	
	TextView waitView;
	
	RelativeLayout belowLayout;
	RelativeLayout topLayout;
	RelativeLayout headLayout;
	

	RelativeLayout bottomLayout;
	RelativeLayout commentLayout;
	
	String columnsId;
	
	JSONObject commentListJson, commentListResult, commentPostJson, commentPostResult;
	
	JSONObject readJson, readResult;
	
	JSONObject itemCommentsJson, itemCommentsResult;

	
	Handler commentListHandler, commentPostHandler, readHandler, itemCommentsHandler;
	
	EditText commentInput;
	
	ToastHelper toastHelper;
	LoadingDialog loadingDialog;
	
	/**
	 * Stays null until playItem first runs; change, comment, share and share2333 check it so they
	 * refuse to act when no video has been chosen.
	 */
	String currentItemId = null;
	boolean commentsShown = false;
	/**
	 * playItem sets this true for every new item and change() clears it when it starts the fetch,
	 * so comments are fetched once per item rather than on every toggle.
	 */
	boolean commentsNeedLoad = true;
	ImageView changeButton;
	
	boolean ready = true;
	
	boolean isFullscreen = false;
	String pendingItemId = null;
	
	/**
	 * Together with currentItemId, lets playItem ignore a repeated call for the item that is
	 * already playing.
	 */
	boolean playing = false;
	
	String videoUrl;
	boolean firstLoad = true;
	
	int currentCommentCount = 0;
	
	List currentComments;
    
    /**
     * Builds an id from the current time in milliseconds, prefixed unless typePrefix is null; for
     * example "webpage" at millisecond 12345 gives "webpage12345". Two calls in the same
     * millisecond return the same value.
     */
    private String createUniqueId(String typePrefix)
    {
        if (typePrefix == null)
        {
            return String.valueOf(System.currentTimeMillis());
        }
        return typePrefix + System.currentTimeMillis();
    }
    
    /**
     * 载入弹幕解析器
     * 
     * @return 弹幕解析器
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser loadDanmakuParser(InputStream is)
    {
        // With no stream, the parser falls back to ItemDanmakuParser, which is built on this
        // activity.
        if (is == null)
        {
            return new ItemDanmakuParser(this);
        }
        // Otherwise the stream is read with the library's Bili-format loader and then parsed by
        // BiliDanmukuParser.
        master.flame.danmaku.danmaku.loader.ILoader loader = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_BILI);

        try 
        {
            loader.load(is);
        } 
        catch (master.flame.danmaku.danmaku.loader.IllegalDataException e) 
        {
            // A data error is only printed, and parsing continues with whatever data source the
            // loader then holds.
            e.printStackTrace();
        }

        master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = new master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;
    }
    
    //弹幕配置上下文
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    
    //wx
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;
	
    /**
     * 初始化views
     */
    private void initViews()
    {
    	toastHelper = new ToastHelper(this);
    	loadingDialog = new LoadingDialog(this);
    	// sessionId stays null when the application has none; the request builders in this class
    	// treat null as logged out and leave it out of the request.
    	sessionId = ((MyApplication)getApplication()).getSessionId();
    	
    	titleView = (TextView) findViewById(R.id.tv_item_title);
    	countView = (TextView) findViewById(R.id.tv_item_count);
    	itemListView = (ListView) findViewById(R.id.lv_item_items);
    	commentListView = (ListView) findViewById(R.id.lv_item_comments);
    	loadingBar = (ProgressBar) findViewById(R.id.pb_item_lv);
    	commentLayout = (RelativeLayout) findViewById(R.id.rl_item_comment);
    	changeButton = (ImageView) findViewById(R.id.iv_item_change);
    	commentInput = (EditText) findViewById(R.id.et_item);
    	
    	belowLayout = (RelativeLayout) findViewById(R.id.rl_item_below);
    	topLayout = (RelativeLayout) findViewById(R.id.rl_item_top);
    	headLayout = (RelativeLayout) findViewById(R.id.rl_item_head);
    	
    	waitView = (TextView) findViewById(R.id.tv_item_wait);
    	
    	// Both lists get a footer inflated from the same layout, and each footer starts
    	// unclickable; their click listeners are attached later in onCreate.
    	footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pb_footview);
		
		footView.setClickable(false);
		itemListView.addFooterView(footView);
		
    	commentFootView = View.inflate(this, R.layout.footview, null);
		commentFootText = (TextView) commentFootView.findViewById(R.id.tv_footview);
		commentFootProgressBar = (ProgressBar) commentFootView.findViewById(R.id.pb_footview);
		
		commentFootView.setClickable(false);
		commentListView.addFooterView(commentFootView);
		
		itemListData = new ArrayList();
		commentList = new ArrayList();
		
		currentComments = new ArrayList();
		
    	videoSurface = (SurfaceView) findViewById(R.id.sv_item);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        playButton = (Button) findViewById(R.id.btnPlayUrl);
        
        //我的事件设置
        playButton.setOnClickListener(new ItemPlayerControlListener(this));
        fullscreenButton = (Button) findViewById(R.id.btnStop);
        fullscreenButton.setOnClickListener(new ItemPlayerControlListener(this));
        progressBar = (SeekBar) findViewById(R.id.skbProgress);
        progressBar.setOnSeekBarChangeListener(new ItemSeekBarListener(this));

        // This one VideoPlayer draws into videoSurface and drives the seek bar; onPause, onDestroy
        // and ItemPollThread all use this same instance.
        playerController = new cn.zenlafen.qjapp.utils.VideoPlayer(videoSurface, progressBar);

        videoSurface.setOnClickListener(new ItemPlayerControlListener(this));
        
        //弹幕设置
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(master.flame.danmaku.danmaku.model.BaseDanmaku.TYPE_SCROLL_RL, 5);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(master.flame.danmaku.danmaku.model.BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(master.flame.danmaku.danmaku.model.BaseDanmaku.TYPE_FIX_TOP, true);

        
        danmakuView = (master.flame.danmaku.controller.IDanmakuView) findViewById(R.id.sv_danmaku);
        
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // Uses stroke style with width 3, turns off merging of duplicates, scales both scroll
        // speed and text size by 1.2, then applies the line-limit and overlap maps built above.
        danmakuContext.setDanmakuStyle(master.flame.danmaku.danmaku.model.IDisplayer.DANMAKU_STYLE_STROKEN, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        // The initial overlay content comes from the bundled raw resource. openRawResource never
        // returns null, so loadDanmakuParser takes its Bili parser path here.
        danmakuParser = loadDanmakuParser(this.getResources().openRawResource(R.raw.comments));
        danmakuView.setCallback(new ItemDanmakuCallbacks(this));
        danmakuView.setOnDanmakuClickListener(new DanmakuClickListener(this));
        danmakuView.prepare(danmakuParser, danmakuContext);
        danmakuView.showFPS(false);
        danmakuView.enableDanmakuDrawingCache(true);
        // 每2秒执行一次弹幕定时任务
        danmakuTimer = new Timer();
        // The Timer runs DanmakuTimerTask on its own background thread with no initial delay;
        // onDestroy cancels it.
        danmakuTimer.schedule(new DanmakuTimerTask(this), 0, 2000);
    }
    
    //增加弹幕
    final void addDanmaku(boolean islive, String str)
    {
        // Creates a right-to-left scrolling entry. The method returns silently if the factory
        // gives none or if onDestroy has already released and nulled the view.
        master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null)
        {
            return;
        }
        danmaku.text = str;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = islive;
        // Scheduled 1200 ms past the view's current time, so the entry enters about 1.2 seconds
        // after it is added.
        danmaku.time = danmakuView.getCurrentTime() + 1200;
        // Text size scales with display density: at density 2.0 the size is 25 × (2.0 − 0.6) = 35.
        danmaku.textSize = 25 * (danmakuParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = Color.WHITE;
        danmakuView.addDanmaku(danmaku);
    }
	
	public void playItem(String url, int commentCount, String itemId, String title)
	{
		// Skips all work when this same item is already playing. Whenever playing is true an
		// earlier call has set currentItemId, so equals is never called on null here.
		if(!playing || !currentItemId.equals(itemId))
		{
			waitView.setVisibility(View.VISIBLE);
			
			itemTitle = title;
			
			// Forces the next switch into the comments view to fetch this item's comments instead
			// of showing the old list.
			commentsNeedLoad = true;
			
			playing = true;
			playButton.setText("暂停");
			
			currentCommentCount = 0;
			currentComments = new ArrayList();
			
			DebugLog.log(itemId);
			
			loadingDialog.showDialog();
			
			currentItemId = itemId;
			titleView.setText(title);
			countView.setText(commentCount + "");
			
			// playItem does not call playerController directly; the new URL goes to the shared
			// ItemPollThread instance bound to it.
			ItemPollThread.getInstance(playerController).setUrl(url);
			ItemPollThread.getInstance(playerController).setPending(false);
			
			itemCommentsJson = new JSONObject();
			try {
				// The signature string lists the same fields as the JSON body in a fixed order,
				// for example idx=0&item_id=42&sessionid=abc; the overlay comment list is always
				// requested from index 0.
				String params = "idx=" + 0 + "&item_id=" + itemId;
				
				if(sessionId != null)
				{
					itemCommentsJson.put("sessionid", sessionId);
					params = params + "&sessionid=" + sessionId;
				}
				
				itemCommentsJson.put("idx", 0);
				itemCommentsJson.put("item_id", itemId);
				itemCommentsJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(params));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The reply goes to itemCommentsHandler, which onCreate set to an ItemDanmakuHandler.
			new Thread(new HttpRequestTask(itemCommentsJson, itemCommentsResult, itemCommentsHandler, getResources().getString(R.string.itemcommentlist))).start();
			
			readJson = new JSONObject();
			try 
			{
				String params = "item_id=" + itemId;
				
				if(sessionId != null)
				{
					readJson.put("sessionid", sessionId);
					params = params + "&sessionid=" + sessionId;
				}
				
				readJson.put("item_id", itemId);
				readJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(params));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A second request goes to the itemread endpoint, and its reply reaches readHandler,
			// an ItemIdleHandler.
			new Thread(new HttpRequestTask(readJson, readResult, readHandler, getResources().getString(R.string.itemread))).start();
		}
	}

    //返回键
    public void back(View view)
    {
    	finish();
    }
    
	//切换评论
	public void change(View view)
	{
		if(currentItemId == null)
		{
			toastHelper.showToast("当前没有视频");
		}
		else{
			// Hiding comments only swaps which list is visible; commentLayout stays visible.
			if(commentsShown)
			{
				commentsShown = false;
				itemListView.setVisibility(View.VISIBLE);
	            commentListView.setVisibility(View.INVISIBLE);
			}
			else
			{
				commentsShown = true;
		    	commentLayout.setVisibility(View.VISIBLE);
				if(commentsNeedLoad)
				{
					// Both lists are hidden and the loading bar shown while page 1 of comments is
					// fetched. The change button is made unclickable so a second tap cannot start
					// another fetch.
					changeButton.setClickable(false);
					commentsNeedLoad = false;
					itemListView.setVisibility(View.INVISIBLE);
					commentListView.setVisibility(View.INVISIBLE);
					loadingBar.setVisibility(View.VISIBLE);
					
					// A new list and page 1 discard any comments that belonged to the previously
					// played item.
					commentList = new ArrayList();
					
					commentPageIndex = 1;
					
					commentFootView.setClickable(false);
					
					commentListJson = new JSONObject();
					try {
						String params = "idx=" + commentPageIndex + "&item_id=" + currentItemId;
						
						if(sessionId != null)
						{
							commentListJson.put("sessionid", sessionId);
							params = params + "&sessionid=" + sessionId;
						}
						
						commentListJson.put("idx", commentPageIndex);
						commentListJson.put("item_id", currentItemId);
						commentListJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(params));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new Thread(new HttpRequestTask(commentListJson, commentListResult, commentListHandler, getResources().getString(R.string.itemcommentlist))).start();
				}
				else
				{
					// Comments were already fetched for this item, so the existing list is simply
					// shown.
					itemListView.setVisibility(View.INVISIBLE);
		            commentListView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	//发送评论
	public void comment(View view)
	{
		// The input is trimmed, so text made only of whitespace counts as empty.
		String content = commentInput.getText().toString().trim();
		if(content.equals(""))
		{
			toastHelper.showToast("评论不能为空");
		}
		else
		{
			if(currentItemId == null || currentItemId.equals(""))
			{
				toastHelper.showToast("获取节目失败");
			}
			else
			{
				// Without a session this opens LoginActivity with request code 1. onActivityResult
				// then refreshes sessionId, and the user has to press send again.
				if(sessionId == null)
				{
			    	toastHelper.showToast("请登录");
			    	Intent intent = new Intent(ItemActivity.this, LoginActivity.class);
			    	startActivityForResult(intent, 1);
				}
				else
				{
			    	loadingDialog.showDialog();
			    	
					commentPostJson = new JSONObject();
			    	
					try {
						// The signature order is content, item_id, sessionid, with the content
						// inserted as typed, for example content=hi&item_id=42&sessionid=abc. The
						// reply goes to commentPostHandler.
						String param = "content=" + content + "&item_id=" + currentItemId + "&sessionid=" + sessionId;
						
						commentPostJson.put("item_id", currentItemId);
						commentPostJson.put("content", content);
						commentPostJson.put("sessionid", sessionId);
						commentPostJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(param));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new Thread(new HttpRequestTask(commentPostJson, commentPostResult, commentPostHandler, getResources().getString(R.string.itemcomment))).start();

				}
			}
		}
	}
	
	//登录结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 reloads the session; any other result keeps the current sessionId.
		if(resultCode == 2)
		{
			sessionId = ((MyApplication)getApplication()).getSessionId();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_item);
		
		Intent intent = getIntent();
		columnsId = intent.getStringExtra("columns_id");
		
        //初始化按键事件和播放器
        initViews();
        
		// The footer listeners are attached here because the footers only exist once initViews has
		// run.
		footView.setOnClickListener(new ItemLoadMoreClickListener(this));
		commentFootView.setOnClickListener(new ItemCommentMoreClickListener(this));
		
		// Every handler must exist before an HttpRequestTask is built, because each task receives
		// the handler reference when it is constructed; playItem, change and comment rely on these
		// fields too.
		itemHandler = new ItemHideLoadingHandler(this);
		itemListHandler = new ItemListHandler(this);
		commentListHandler = new ItemCommentListHandler(this);
		commentPostHandler = new ItemCommentPostHandler(this);
		readHandler = new ItemIdleHandler(this);
		itemCommentsHandler = new ItemDanmakuHandler(this);
		
		itemListJson = new JSONObject();
		try {
			// The item-list signature carries no session id, for example columns_id=7&idx=1, and
			// the JSON body holds the same two fields plus the signature.
			String param = "columns_id=" + columnsId + "&idx=" + itemPageIndex;
			
			itemListJson.put("idx", itemPageIndex);
			itemListJson.put("columns_id", columnsId);
			itemListJson.put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(param));
			
			DebugLog.log("jsonObject_send_items: " + itemListJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(itemListJson, itemListResult, itemListHandler, getResources().getString(R.string.itemlist))).start();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Teardown order: stop and release the player, then release and null the overlay view so
        // addDanmaku and the pause/resume checks see it gone, then cancel the timer so no further
        // DanmakuTimerTask runs happen, and finally close the shared ItemPollThread.
        playerController.stop();
        playerController.release();
        
        if (danmakuView != null) 
        {
            // dont forget release!
            danmakuView.release();
            danmakuView = null;
        }
        
        danmakuTimer.cancel();
        
        ItemPollThread.close();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // In fullscreen, Back only leaves fullscreen. The video area returns to full width at
	        // 250 dp high with a 50 dp top margin, the screen is locked to portrait, and the
	        // header and lower area are shown again. The event is consumed, so the activity stays
	        // open.
	        if(this.isFullscreen)
	        {
	        	fullscreenButton.setText("全屏");
                isFullscreen = false;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(ItemActivity.this, 250));
				lp.setMargins(0, DensityUtils.dip2px(ItemActivity.this, 50), 0, 0);
				
				topLayout.setLayoutParams(lp);
				ItemActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				belowLayout.setVisibility(View.VISIBLE);
				headLayout.setVisibility(View.VISIBLE);
	            return true;
	        }
	        else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when danmakuView.isPrepared() holds. The player is paused unconditionally and is not
        // restarted in onResume.
        if (danmakuView != null && danmakuView.isPrepared()) 
        {
        	danmakuView.pause();
        }
        playerController.pause();
        // The label switches back to play so it matches the paused player.
        playButton.setText("播放");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // The session is re-read on every resume so that a login made on another screen takes
        // effect here.
        sessionId = ((MyApplication)getApplication()).getSessionId();
        
        // Resumes only when both danmakuView.isPrepared() and danmakuView.isPaused() hold.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) 
        {
        	danmakuView.resume();
        }
    }

    public void share(View view)
    {
    	// Opens ShareActivity with type "2", a detail-page address ending in currentItemId, and
    	// the item title as the content.
    	if(currentItemId == null || currentItemId.equals(""))
	    {
			toastHelper.showToast("当前没有视频");
	    }
	    else
	    {
	    	Intent intent = new Intent(ItemActivity.this, ShareActivity.class);
	    	intent.putExtra("type", "2");
	    	intent.putExtra("url", "http://video.example/qjapp/item/detail?id=" + currentItemId);
	    	intent.putExtra("content", itemTitle);
	    	
	    	startActivity(intent);
	    }
    }
    
    public void share2333(View view)
    {
    	
    	// Unlike share, this checks only for null, not for an empty id.
    	if(currentItemId == null)
	    {
			toastHelper.showToast("当前没有视频");
	    }
	    else
	    {
	    	// Stops with a toast if the messaging app is missing or does not support the API; the
	    	// app is registered only after both checks pass.
	    	wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
	    	
	    	if (!wxApi.isWXAppInstalled())
	    	{
	    		toastHelper.showToast("请先安装微信应用");
	    		return;
	    	}
	    	
	    	if (!wxApi.isWXAppSupportAPI())
	    	{
	    		toastHelper.showToast("请先更新微信应用");
	    		return;
	    	}
	    	
	    	wxApi.registerApp("YOUR_WECHAT_APP_ID");
			
			//设置缩略图
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);
	
			com.tencent.mm.sdk.modelmsg.WXWebpageObject webpage = new com.tencent.mm.sdk.modelmsg.WXWebpageObject();
			webpage.webpageUrl = "http://www.baidu.com";
			com.tencent.mm.sdk.modelmsg.WXMediaMessage msg = new com.tencent.mm.sdk.modelmsg.WXMediaMessage(webpage);
			
			msg.title = "潮节目";
			msg.description = itemTitle;
			msg.thumbData = BitmapUtil.toPngBytes(bmp, true);
			
			com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
			// The transaction id is time-stamped by createUniqueId, for example webpage12345.
			req.transaction = createUniqueId("webpage");
			req.message = msg;
			req.scene = 0;
			
			wxApi.sendReq(req);
	    }
    }
}
