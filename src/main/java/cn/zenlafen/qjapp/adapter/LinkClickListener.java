/*
 * Click handler that opens WebViewActivity on an ad's link, using the owning AdPagerAdapter's
 * context to start the activity.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.WebViewActivity;

/**
 * 广告点击
 *
 */
class LinkClickListener implements View.OnClickListener {

	final AdPagerAdapter adapter;
	
	final String url;
	
	/**
	 * 构造函数
	 * @param adapter
	 * @param url
	 */
	LinkClickListener(AdPagerAdapter adapter,String url){
		this.adapter=adapter;
		this.url=url;
	}
	
	@Override
	public void onClick(View v) {
		
		
		// A null or empty link makes the click do nothing; otherwise the link travels in the url
		// extra.
		if (url!=null&&!url.equals("")) {
			Intent intent = new Intent(this.adapter.context,WebViewActivity.class);
			intent.putExtra("url", url);
			this.adapter.context.startActivity(intent);
		}
		
	}

}
