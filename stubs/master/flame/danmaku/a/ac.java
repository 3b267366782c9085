// Stand-in for the danmaku library's click listener (obfuscated name a.ac).
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.l;

public interface ac {
	/** one item was tapped */
	void a(c item);

	/** several items were tapped */
	void a(l items);
}
