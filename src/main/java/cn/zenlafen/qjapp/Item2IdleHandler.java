/*
 * Adds nothing to Handler's default handling; the stored activity is never read here.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

class Item2IdleHandler extends Handler {
	final Item2Activity activity;

	Item2IdleHandler(Item2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
