/*
 * On any message, whatever its what, reveals the trade WebView, hides the progress spinner and
 * loads the shop URL from string resources.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TradeHandler extends Handler {
	final TradeActivity activity;
	
	TradeHandler(TradeActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.webView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);//代表进度条的圈圈
    	activity.webView.loadUrl(activity.getString(R.string.shop_url));
    }
}
