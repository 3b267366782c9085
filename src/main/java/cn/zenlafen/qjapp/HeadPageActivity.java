/*
 * Builds the home page. It inflates the layout, finds its views and sizes the banner watermark and
 * background images from the screen width. It then creates four handlers and starts four
 * background HttpRequestTask threads, one each for the ad list, icon list, news list and news
 * digest. Each task gets its params object, a result field, its handler and an endpoint string
 * resource. Each handler is constructed with this activity. On each resume the header text takes
 * focus.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class HeadPageActivity extends Activity{
	
	/*控件变量-------------------------*/
	ViewPager viewPager;
	GridView gridView;
	ListView listView;
	TextView headerText;
	
	ImageView waterImage;
	ImageView backgroundImage;
	
	ProgressBar viewPagerProgress;
	ProgressBar gridProgress;
	ProgressBar listProgress;
	//----------------------------
	
	/*工具类变量------------------*/
	ToastHelper utilToast;
	//----------------------------
	
	/*网络参数及线程-----------------*/
	JSONObject adListParams;
	JSONObject adListResult;
	Handler adListHandler;
	
	JSONObject iconListParams;
	JSONObject iconListResult;
	Handler iconListHandler;
	
	JSONObject newsListParams;
	JSONObject newsListResult;
	Handler newsListHandler;
	
	JSONObject newsDigestParams;
	JSONObject newsDigestResult;
	Handler newsDigestHandler;
	//--------------------------------
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		
		utilToast = new ToastHelper(this);
		
		viewPager = (ViewPager) findViewById(R.id.vp_headpage);
		gridView = (GridView) findViewById(R.id.gv_headpage);
		listView = (ListView) findViewById(R.id.lv_headpage);
		headerText = (TextView) findViewById(R.id.tv_headpager_headpage);
		
		backgroundImage = (ImageView) findViewById(R.id.iv_headpager_background);
		waterImage = (ImageView) findViewById(R.id.iv_headpager_water);
		
		viewPagerProgress = (ProgressBar) findViewById(R.id.pb_headpage_vp);
		gridProgress = (ProgressBar) findViewById(R.id.pb_headpage_gv);
		listProgress = (ProgressBar) findViewById(R.id.pb_headpage_lv);
		
		/*设置水印控件的拉伸比例--------------------------------------*/
		int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// The watermark copies its current layout params and spans the full screen width. Its
		// height is width/21 in integer division, so a 1080-pixel screen gives 1080 by 51. It is
		// pinned to the parent's bottom edge.
		RelativeLayout.LayoutParams pars = new RelativeLayout.LayoutParams(waterImage.getLayoutParams());
		pars.width = screenWidth;
		pars.height = screenWidth/21;
		pars.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		waterImage.setLayoutParams(pars);
		//-----------------------------------------------------
		/*设置背景控件的拉伸比例--------------------------------*/
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams());
		// The background also spans the screen width. Dividing by the double 7.5 and then casting
		// truncates the height, so a width of 1080 gives 144.
		params.width = screenWidth;
		params.height = (int) (screenWidth/7.5);
		backgroundImage.setLayoutParams(params);
		//-----------------------------------------------------
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headpage);
		// initViews must follow setContentView, because its findViewById lookups and layout-param
		// copies need the inflated views.
		initViews();//初始化控件
		
		//初始化线程中的Handler---------------------
		adListHandler = new HeadBannerHandler(this);
		// All four handlers are built before the threads below start, since each HttpRequestTask
		// receives its handler when it is constructed.
		iconListHandler = new HeadMenuHandler(this);
		newsListHandler =new HeadNewsHandler(this);
		newsDigestHandler = new HeadDigestHandler(this);
		//-----------------------------------------
		
		/**
		 * **************************************
		 * ***********发送网络请求*****************
		 */
		adListParams = new JSONObject();
		iconListParams = new JSONObject();
		newsListParams = new JSONObject();
		newsDigestParams = new JSONObject();
		// Only the ad list and news list get fields. Each sign is SignUtils.sign over the same
		// key=value text as the fields put, so type 1 gives "type=1" and idx 1 gives "idx=1". The
		// icon list and digest params stay empty.
		try {
			adListParams.put("type", "1");
			adListParams.put("sign", SignUtils.sign("type=1"));
			newsListParams.put("idx", 1);
			newsListParams.put("sign", SignUtils.sign("idx=1"));
		} catch (JSONException e) {
			// A JSONException is only printed, and the requests below still start with whatever
			// fields were already put.
			e.printStackTrace();
		}
		  // The four threads start back to back with no ordering between them, so their handlers
		  // may receive results in any order.
		  new Thread(new HttpRequestTask(adListParams, adListResult,adListHandler,getResources().getString(R.string.adlist))).start();
		  new Thread(new HttpRequestTask(iconListParams, iconListResult,iconListHandler,getResources().getString(R.string.iconlist))).start();
		  new Thread(new HttpRequestTask(newsListParams, newsListResult,newsListHandler,getResources().getString(R.string.newslist))).start();
		  new Thread(new HttpRequestTask(newsDigestParams, newsDigestResult,newsDigestHandler,getResources().getString(R.string.newsdigest))).start();
		  
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Moves focus to the header text every time the activity resumes.
		headerText.requestFocus();
	}
	
	

}
