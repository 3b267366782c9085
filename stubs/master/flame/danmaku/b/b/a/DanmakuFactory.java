// Stand-in for the danmaku library's item factory (the type of the context's field t).
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.c;

public class DanmakuFactory {
	/** creates an item of the given type; null for a type that is not positive */
	public c a(int type) {
		if (type <= 0) {
			return null;
		}
		return new c(type);
	}
}
