// Stand-in for the danmaku library's item collection (Danmakus): a plain thread-safe list of items.
package master.flame.danmaku.danmaku.model.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
	/**
	 * Items keep insertion order here; the library's Danmakus sorts them by time.
	 */
	private final List<BaseDanmaku> items = new CopyOnWriteArrayList<BaseDanmaku>();

	public Danmakus() {
	}

	public void addItem(BaseDanmaku item) {
		items.add(item);
	}

	public List<BaseDanmaku> getItems() {
		return items;
	}

	@Override
	public int size() {
		return items.size();
	}
}
