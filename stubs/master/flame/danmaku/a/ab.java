// Stand-in for the danmaku library's view interface (obfuscated name a.ab): what ItemActivity calls on sv_danmaku.
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.a.d;
import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.c.a_2;

public interface ab {
	void setCallback(w callback);

	void setOnDanmakuClickListener(ac listener);

	/** prepare: hand over the parser and the context; the callback's b() follows */
	void a(a_2 parser, d context);

	/** show the frame rate */
	void b(boolean show);

	/** drawing cache on/off */
	void a(boolean enable);

	/** prepared? */
	boolean a();

	/** paused? */
	boolean b();

	/** start */
	void c();

	/** pause */
	void d();

	/** resume */
	void e();

	/** release */
	void f();

	long getCurrentTime();

	/** add one item */
	void a(c item);
}
