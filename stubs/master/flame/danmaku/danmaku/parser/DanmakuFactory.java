// Stand-in for the danmaku library's item factory (DanmakuFactory), the context's mDanmakuFactory.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
	/** creates an item of the given type; null for a type that is not positive */
	public BaseDanmaku createDanmaku(int type) {
		if (type <= 0) {
			return null;
		}
		return new BaseDanmaku(type);
	}
}
