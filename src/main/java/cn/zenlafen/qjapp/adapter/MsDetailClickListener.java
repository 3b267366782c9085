/*
 * Opens the detail screen for one list row when its picture is tapped, passing the row's id and
 * picture URL as the intent extras "id" and "pic", launched through the adapter's context.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.MsDetailActivity;

class MsDetailClickListener implements View.OnClickListener {
	private final MsListAdapter adapter;
	private final String id;
	private final String strPic;

	MsDetailClickListener(MsListAdapter adapter, String id, String strPic) {
		this.adapter = adapter;
		this.id = id;
		this.strPic = strPic;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("pic", strPic);

		adapter.context.startActivity(intent);
	}
}
