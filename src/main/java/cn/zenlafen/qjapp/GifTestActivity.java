/*
 * Shows the GIF test layout and starts a background thread that runs GifLoader with the GifView
 * and the URL string resource, which keeps the loading work off the UI thread.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;

import cn.zenlafen.qjapp.utils.GifLoader;
import cn.zenlafen.qjapp.utils.GifView;

/**
 * gif加载测试类
 */
public class GifTestActivity extends Activity {
	
	GifView gifView;//GIF加载控件
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftest);
		
		//初始化控件
		gifView = (GifView)findViewById(R.id.gv_giftest);
		//GIF加载线程
		new Thread(new GifLoader(gifView, getResources().getString(R.string.giftest_url))).start();
		
	}

}
