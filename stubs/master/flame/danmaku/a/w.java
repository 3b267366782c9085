// Stand-in for the danmaku library's view callback (obfuscated name a.w).
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.e;

public interface w {
	/** drawing finished */
	void a();

	/** timer updated */
	void a(e timer);

	/** an item was shown */
	void a(c item);

	/** prepared */
	void b();
}
