package cn.zenlafen.qjapp;

import android.util.Log;

import cn.zenlafen.qjapp.utils.DebugLog;

/**
 * Both callbacks only log; no state of the activity is touched.
 */
class DanmakuClickListener implements master.flame.danmaku.a.ac {
	final ItemActivity activity;

	DanmakuClickListener(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(master.flame.danmaku.b.b.c danmaku) {
		Log.d("DFM", "onDanmakuClick text:" + danmaku.b_3);
		DebugLog.log("danteng1");
	}

	@Override
	public void a(master.flame.danmaku.b.b.l danmakus) {
		Log.d("DFM", "onDanmakuClick danmakus size:" + danmakus.a());
		DebugLog.log("danteng2");
	}
}
