/*
 * Adds nothing to Handler's default handling; the stored activity is never read here.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

class ItemIdleHandler extends Handler {
	final ItemActivity activity;

	ItemIdleHandler(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
