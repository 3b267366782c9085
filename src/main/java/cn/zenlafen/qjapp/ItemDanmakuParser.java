/*
 * Supplies the danmaku engine with an empty starting set, so nothing is shown until items are
 * added through the activity at run time.
 */
package cn.zenlafen.qjapp;

/**
 * parse() returns a new instance from createDanmakus on every call.
 */
class ItemDanmakuParser extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {
	final ItemActivity activity;

	ItemDanmakuParser(ItemActivity activity) {
		this.activity = activity;
	}

	protected master.flame.danmaku.danmaku.model.android.Danmakus createDanmakus() {
		return new master.flame.danmaku.danmaku.model.android.Danmakus();
	}

	@Override
	protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
		return createDanmakus();
	}
}
