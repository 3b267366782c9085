/*
 * Sets up a screen with a ViewPager and a GridView, each with its own progress bar, and starts two
 * unsigned requests to fill them. initViews binds the views and stretches the bottom image to the
 * screen width. onCreate then creates the two handlers and starts one HttpRequestTask thread per
 * request, each with an empty JSON body.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class ColumnsActivity extends Activity {
	ViewPager viewPager;
	GridView columnGrid;
	Handler columnsHandler;
	Handler videoHandler;
	JSONObject columnsRequest;
	JSONObject columnsResult;
	JSONObject videoRequest;
	JSONObject videoResult;
	ProgressBar viewPagerProgress;
	ProgressBar gridProgress;
	ImageView waterImage;
	ToastHelper toastHelper;

	private void initViews() {
		toastHelper = new ToastHelper(this);
		viewPager = (ViewPager) findViewById(R.id.vp_columns);
		columnGrid = (GridView) findViewById(R.id.gv_columns);
		viewPagerProgress = (ProgressBar) findViewById(R.id.pb_columns_vp);
		gridProgress = (ProgressBar) findViewById(R.id.pb_columns_gv);
		waterImage = (ImageView) findViewById(R.id.iv_columns_water);
		// 设置高度
		int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams waterParam = new RelativeLayout.LayoutParams(
				waterImage.getLayoutParams());
		// The image spans the full screen width and is width/21 tall, pinned to the parent's
		// bottom edge; for example, 1050 px wide gives 50 px tall.
		waterParam.width = width;
		waterParam.height = width / 21;
		waterParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		waterImage.setLayoutParams(waterParam);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_columns);
		initViews();
		// Handlers are created before the tasks that take them. The columns request reports to
		// columnsHandler and the video request to videoHandler.
		videoHandler = new ColumnsLoadHandler(this);
		columnsHandler = new ColumnsLayoutHandler(this);
		// Both bodies stay empty: no sessionid or sign is added for these two URLs.
		columnsRequest = new JSONObject();
		videoRequest = new JSONObject();
		new Thread(new HttpRequestTask(columnsRequest, columnsResult,
				columnsHandler, getResources().getString(R.string.columns))).start();
		new Thread(new HttpRequestTask(videoRequest, videoResult, videoHandler,
				getResources().getString(R.string.columnsvideo))).start();
	}
}
