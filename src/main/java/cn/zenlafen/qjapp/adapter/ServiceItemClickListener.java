/*
 * Click handler for a service cell that opens WebViewActivity with the cell's link and name as the
 * url and title extras.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.WebViewActivity;

class ServiceItemClickListener implements View.OnClickListener {

	final ServiceListAdapter adapter;

	final String url;
	
	final String title;

	ServiceItemClickListener(ServiceListAdapter adapter, String url,
			String title) {
		this.adapter = adapter;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View v) {

		// A null or empty link makes the click do nothing; the title is passed even when null.
		if (url != null && !url.equals("")) {
			Intent intent = new Intent(adapter.context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			adapter.context.startActivity(intent);
		}

	}

}
