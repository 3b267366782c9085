// Stand-in for the danmaku library's item collection interface (obfuscated name b.b.l).
package master.flame.danmaku.b.b;

public interface l {
	/** size */
	int a();
}
