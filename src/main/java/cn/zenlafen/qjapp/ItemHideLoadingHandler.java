/*
 * Hides the activity's waitView whenever any message arrives; what, arg and obj are ignored, and
 * INVISIBLE keeps its layout space.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ItemHideLoadingHandler extends Handler {
	final ItemActivity activity;

	ItemHideLoadingHandler(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.waitView.setVisibility(View.INVISIBLE);
	}
}
