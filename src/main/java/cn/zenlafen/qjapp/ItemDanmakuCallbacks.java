/*
 * Lets the danmaku view begin drawing from the engine's prepared signal; the timer, shown-item and
 * drawing-finished events carry no behavior here.
 */
package cn.zenlafen.qjapp;

/**
 * Only prepared() acts, calling danmakuView.start(); the other callbacks are empty.
 */
class ItemDanmakuCallbacks implements master.flame.danmaku.controller.DrawHandler.Callback {

	/**
	 * Used only to reach danmakuView when preparation completes.
	 */
	final ItemActivity activity;

	ItemDanmakuCallbacks(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drawingFinished() {

	}

	@Override
	public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

	}

	@Override
	public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

	}

	@Override
	public void prepared() {
		activity.danmakuView.start();
	}

}
