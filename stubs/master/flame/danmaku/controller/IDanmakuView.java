// Stand-in for the danmaku library's view interface (IDanmakuView): what ItemActivity calls on sv_danmaku.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
	void setCallback(DrawHandler.Callback callback);

	void setOnDanmakuClickListener(OnDanmakuClickListener listener);

	/** hand over the parser and the context; the callback's prepared() follows */
	void prepare(BaseDanmakuParser parser, DanmakuContext context);

	void showFPS(boolean show);

	void enableDanmakuDrawingCache(boolean enable);

	boolean isPrepared();

	boolean isPaused();

	void start();

	void pause();

	void resume();

	void release();

	long getCurrentTime();

	void addDanmaku(BaseDanmaku item);

	interface OnDanmakuClickListener {
		/** one item was tapped */
		void onDanmakuClick(BaseDanmaku latest);

		/** several items were tapped */
		void onDanmakuClick(IDanmakus danmakus);
	}
}
