/*
 * Reacts to taps on danmaku items by writing to the log only: the single-item callback logs the
 * item's text, the multi-item callback logs how many were hit, and neither touches the activity.
 */
package cn.zenlafen.qjapp;

import android.util.Log;

import cn.zenlafen.qjapp.utils.DebugLog;

class DanmakuClickListener implements master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener {
	final ItemActivity activity;

	DanmakuClickListener(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDanmakuClick(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
		Log.d("DFM", "onDanmakuClick text:" + danmaku.text);
		DebugLog.log("danteng1");
	}

	@Override
	public void onDanmakuClick(master.flame.danmaku.danmaku.model.IDanmakus danmakus) {
		Log.d("DFM", "onDanmakuClick danmakus size:" + danmakus.size());
		DebugLog.log("danteng2");
	}
}
