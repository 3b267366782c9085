/*
 * Opens KjDetailActivity for one kj item, passing its id, name and picture URL as the extras "id",
 * "name" and "pic".
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.zenlafen.qjapp.KjDetailActivity;

class KjItemClickListener implements OnClickListener {
	
	final KjListAdapter adapter;
	final String id;
	final String name;
	final String picUrl;

	KjItemClickListener(KjListAdapter adapter,String id,String name,String picUrl) {
		this.adapter = adapter;
		this.id = id;
		this.name = name;
		this.picUrl = picUrl;
	}
	
	@Override
	public void onClick(View v) {
		// The values are fixed when getView builds the row, so the extras reflect the item as it
		// was then.
		Intent it = new Intent(adapter.context,KjDetailActivity.class);
		it.putExtra("id", id);
		it.putExtra("name", name);
		it.putExtra("pic", picUrl);
		adapter.context.startActivity(it);
	}
}
