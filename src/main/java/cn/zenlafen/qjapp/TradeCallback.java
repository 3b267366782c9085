package cn.zenlafen.qjapp;

import com.youzan.sdk.b_2;

class TradeCallback implements b_2 {
	final TradeActivity activity;
	TradeCallback(TradeActivity activityIn) {
		this.activity = activityIn;
	}

	@Override
	public void a() {
		// The what value 1 is not checked by TradeHandler; any message triggers the load.
		activity.handler.sendEmptyMessage(1);	
	}

}
