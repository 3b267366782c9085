/*
 * Opens the detail screen for a tapped upload row: type "1" goes to ComplaintDetailActivity with
 * the id as "complaint_id", and any other type goes to BlDetailActivity with it as "bl_id".
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.BlDetailActivity;
import cn.zenlafen.qjapp.ComplaintDetailActivity;

class UploadItemClickListener implements View.OnClickListener {
	private final UploadListAdapter adapter;
	private final String strType;
	private final String id;

	UploadItemClickListener(UploadListAdapter adapter, String strType, String id) {
		this.adapter = adapter;
		this.strType = strType;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		// This is the same type string UploadListAdapter uses to choose the row's icon and whether
		// the bars appear.
		if(strType.equals("1")){
			Intent intent = new Intent(adapter.context, ComplaintDetailActivity.class);
			intent.putExtra("complaint_id", id);
			
			adapter.context.startActivity(intent);
		}else{
			Intent intent = new Intent(adapter.context, BlDetailActivity.class);
			intent.putExtra("bl_id", id);
			
			adapter.context.startActivity(intent);
		}
	}
}
