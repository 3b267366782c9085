/*
 * Opens WebViewActivity for a tapped game row, handing over the game's url and name as the "url"
 * and "title" extras from the GameListAdapter's context.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.WebViewActivity;

class GameClickListener implements View.OnClickListener{
	
	GameListAdapter adapter;
	String url,title;
	GameClickListener(GameListAdapter adapter,String url,String title){
		this.adapter = adapter;
		this.url = url;
		this.title = title;
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		adapter.context.startActivity(intent);
	}
}
