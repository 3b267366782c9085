// Stand-in for the danmaku library's item (obfuscated name b.b.c): the public fields ItemActivity sets.
package master.flame.danmaku.b.b;

public class c {
	/** time in ms on the view's timeline at which the item enters */
	public long a;
	/** text */
	public String b_3;
	/** text color */
	public int d;
	/** text shadow color */
	public int g;
	/** text size */
	public float i;
	/** padding */
	public int k;
	/** priority */
	public byte l;
	/** live item */
	public boolean t;
	/** the type it was created with (1 = scrolling right to left) */
	public final int type;

	public c(int type) {
		this.type = type;
	}
}
