/*
 * Opens ShareActivity for one joke, passing as extras share type "4", a detail link built from the
 * joke id, the content and the item type.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.zenlafen.qjapp.ShareActivity;

class JokeShareClickListener implements OnClickListener {
	
	final JokeListAdapter adapter;
	final String jokeId;
	final String content;
	final String mediaType;

	JokeShareClickListener(JokeListAdapter adapter,String jokeId,String content,String mediaType) {
		this.adapter = adapter;
		this.jokeId = jokeId;
		this.content = content;
		this.mediaType = mediaType;
	}
	
	@Override
	public void onClick(View v) {
		Intent it = new Intent(adapter.context,ShareActivity.class);
		it.putExtra("type","4");
		it.putExtra("url","http://share.example/joke/detail?id="+jokeId);
		it.putExtra("content",content);
		// For type "1" the content extra is the audio URL, not text.
		it.putExtra("media",mediaType);
		adapter.context.startActivity(it);
	}
}
