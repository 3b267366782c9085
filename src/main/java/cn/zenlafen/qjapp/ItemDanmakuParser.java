package cn.zenlafen.qjapp;

/**
 * b() returns a new instance from createDanmakus on every call.
 */
class ItemDanmakuParser extends master.flame.danmaku.b.c.a_2 {
	final ItemActivity activity;

	ItemDanmakuParser(ItemActivity activity) {
		this.activity = activity;
	}

	protected master.flame.danmaku.b.b.a.i createDanmakus() {
		return new master.flame.danmaku.b.b.a.i();
	}

	@Override
	protected master.flame.danmaku.b.b.l b() {
		return createDanmakus();
	}
}
