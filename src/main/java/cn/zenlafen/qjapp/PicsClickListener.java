/*
 * Opens PicturesActivity with every picture URL of the complaint when the picture row is tapped.
 */
package cn.zenlafen.qjapp;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class PicsClickListener implements View.OnClickListener {

	final List pics;

	final DetailHandler detailHandler;

	PicsClickListener(DetailHandler detailHandler, List pics) {
		this.detailHandler = detailHandler;
		this.pics = pics;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.detailHandler.activity,
				PicturesActivity.class);
		// The cast succeeds only because DetailHandler passes an ArrayList; any other List type
		// would throw ClassCastException here.
		intent.putStringArrayListExtra("pics", (ArrayList<String>) pics);
		this.detailHandler.activity.startActivity(intent);
	}
}
