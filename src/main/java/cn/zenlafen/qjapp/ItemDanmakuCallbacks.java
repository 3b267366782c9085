package cn.zenlafen.qjapp;

/**
 * Only b() acts, calling danmakuView.c(); the other callbacks are empty.
 */
class ItemDanmakuCallbacks implements master.flame.danmaku.a.w {

	final ItemActivity activity;

	ItemDanmakuCallbacks(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {

	}

	@Override
	public void a(master.flame.danmaku.b.b.e timer) {

	}

	@Override
	public void a(master.flame.danmaku.b.b.c danmaku) {

	}

	@Override
	public void b() {
		activity.danmakuView.c();
	}

}
