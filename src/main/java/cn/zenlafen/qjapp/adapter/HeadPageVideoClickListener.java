/*
 * Starts VideoViewActivity with the banner's url as the "url" extra when the banner is tapped; a
 * null or empty url makes the tap do nothing.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.VideoViewActivity;

class HeadPageVideoClickListener implements View.OnClickListener{
	
	HeadPageAdapter adapter;
	String url;
	HeadPageVideoClickListener(HeadPageAdapter adapter, String url){
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if(url != null && !url.equals("")){
			Intent intent = new Intent(adapter.context,VideoViewActivity.class);
			intent.putExtra("url", url);
			adapter.context.startActivity(intent);
		}
	}
}
