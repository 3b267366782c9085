/*
 * Click handler for a news row that opens NewsActivity with the news id, picture URL and title
 * captured when the row was built.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.NewsActivity;

/**
 * 新闻点击事件
 *
 */
class NewsItemClickListener implements View.OnClickListener {

	final NewsListAdapter adapter;

	final String picUrl;
	
	final String title;
	
	final String newsId;

	NewsItemClickListener(NewsListAdapter adapter, String newsId,
			String picUrl, String title) {
		this.adapter = adapter;
		this.newsId = newsId;
		this.picUrl = picUrl;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// Runs on every click without checks, so null values go into the news_id, pic and title
		// extras as they are.
		Intent intent = new Intent(adapter.context, NewsActivity.class);
		intent.putExtra("news_id", newsId);
		intent.putExtra("pic", picUrl);
		intent.putExtra("title", title);

		adapter.context.startActivity(intent);
	}

}
