/*
 * Hosts a mobile store inside a WebView through the Youzan SDK. onCreate binds the views and wraps
 * the WebView in a YouzanBridge with custom web and chrome clients. It then registers the current
 * user asynchronously, and TradeCallback handles the result. The user's phone, nickname and token
 * come from MyApplication. The back button walks the bridge's page history instead of closing the
 * activity.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;

public class TradeActivity extends Activity {
	WebView webView;
	Handler handler;

	private YouzanBridge youzanClient; // 有赞SDK
	ProgressBar progressBar;

	//传递有赞相关参数
	private void loadTradeParams() {
		YouzanUser params = new YouzanUser();
		
		// 用户登陆名
		params.setUserId(((MyApplication)getApplication()).getPhone());
		// 填1
		params.setGender(1);
		// 用户昵称
		params.setNickName(((MyApplication)getApplication()).getNickname());
		// 用户登陆token
		params.setToken(((MyApplication)getApplication()).getToken());
		// 传用户昵称
		params.setUserName(((MyApplication)getApplication()).getNickname());
		// 提交授权参数，结果由回调处理
		YouzanSDK.asyncRegisterUser(params, new TradeCallback(this));
	}

	// 初始化有赞商城
	private void initYouzanSdk() {
		// 初始化商城客户端
		youzanClient = YouzanBridge.build(this, webView).setWebClient(new TradeWebViewClient(this)).setChromeClient(new TradeWebChromeClient(this)).create();
		// Hides the store's own top bar, leaving this activity's layout to provide navigation.
		youzanClient.hideTopbar(true);
	}

	public void back(View view) {
		// The null check covers a tap before initYouzanSdk has built the client.
		if (youzanClient != null) {
			youzanClient.pageGoBack();
		}
	}

	
	// 页面跳转回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes the request code and returned intent to the bridge so it can take a file the user
		// picked for the web page.
		if (youzanClient.isReceiveFileForWebView(requestCode, intent)) {
			
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_trade);
		webView = (WebView) findViewById(R.id.wv_trade);
		progressBar = (ProgressBar) findViewById(R.id.pb_trade);
		initYouzanSdk();

		// Set up after the bridge exists and before registration starts.
		handler = new TradeHandler(this);
		loadTradeParams();
	}

}
