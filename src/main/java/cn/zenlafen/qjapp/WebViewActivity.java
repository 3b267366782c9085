/*
 * Shows the page at the "url" extra in a WebView with an optional title from the "title" extra. It
 * configures JavaScript, zoom, wide viewport and file access, and sets WebViewChromeClient and
 * WebPageClient. The back key first leaves a custom (full-screen) view and then steps back in page
 * history before the activity closes. onDestroy detaches and destroys the WebView.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zenlafen.qjapp.utils.DebugLog;

public class WebViewActivity extends Activity {
	WebView webView;
	TextView titleView;
	TextView waitView;
	WebChromeClient chromeClient;
	String title;

	FrameLayout videoContainer;
	FrameLayout contentContainer;

	View customView = null;
	boolean inCustomView = false;
	
	// 获取Android SDK版本号
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK is a string; if it fails to parse, 0 is returned, so every
			// version-gated branch below is skipped.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.wv_webview);
		titleView = (TextView) findViewById(R.id.tv_webview);
		waitView = (TextView) findViewById(R.id.tv_webview_wait);
		videoContainer = (FrameLayout) findViewById(R.id.fl_webview_video);
		contentContainer = (FrameLayout) findViewById(R.id.fl_webview_content);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 启用内置缩放装置
		webSettings.setUseWideViewPort(true); // 启用页面适应手机屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
		// These two setters need API 16 or later; they keep file URLs from reading other files or
		// other origins.
		if (getSdkVersion() >= 16) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setLoadWithOverviewMode(true);

		chromeClient = new WebViewChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new WebPageClient(this));
	}

	/**
	 * Unlike the back key, this button does not check for a custom view; it only steps back in
	 * history or finishes.
	 */
	public void back(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	public void close(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_webview);
		if (getSdkVersion() >= 14) {
			// Enables hardware acceleration for the window on API 14 and later.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		DebugLog.log(url);

		initWebView();

		webView.loadUrl(url);
		// A null or empty title leaves the layout's own title text in place.
		if (title != null && !title.equals("")) {
			titleView.setText(title);
		}
	}

	// 销毁WebView
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is removed from its parent and cleared before destroy(), and
			// super.onDestroy runs last.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open custom view is closed first, through the chrome client, and the key is
			// consumed.
			if (inCustomView) {
				inCustomView = false;
				chromeClient.onHideCustomView();
				return true;
			} else if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		// With no custom view and no history, the default back handling finishes the activity.
		return super.onKeyDown(keyCode, event);
	}

}
