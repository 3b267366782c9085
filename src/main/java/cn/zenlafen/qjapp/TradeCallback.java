/*
 * Relays the SDK callback to the activity's handler by posting an empty message with what 1, so
 * handling moves to that handler's thread.
 */
package cn.zenlafen.qjapp;

import com.youzan.sdk.Callback;

class TradeCallback implements Callback {
	final TradeActivity activity;
	TradeCallback(TradeActivity activityIn) {
		this.activity = activityIn;
	}

	@Override
	public void onCallback() {
		activity.handler.sendEmptyMessage(1);	
	}

}
