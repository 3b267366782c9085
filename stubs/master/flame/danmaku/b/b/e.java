// Stand-in for the danmaku library's timer (obfuscated name b.b.e): the view's current time, handed to w.a(e).
package master.flame.danmaku.b.b;

public class e {
	/** current time in ms */
	public long a;
}
