// Stand-in for the danmaku library's item collection (obfuscated name b.b.a.i): a plain thread-safe list of items.
package master.flame.danmaku.b.b.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.l;

public class i implements l {
	private final List<c> items = new CopyOnWriteArrayList<c>();

	public i() {
	}

	public void add(c item) {
		items.add(item);
	}

	public List<c> getItems() {
		return items;
	}

	@Override
	public int a() {
		return items.size();
	}
}
