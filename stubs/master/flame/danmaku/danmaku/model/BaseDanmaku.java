// Stand-in for the danmaku library's item (BaseDanmaku): the public fields ItemActivity sets.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
	/** scrolling right to left */
	public static final int TYPE_SCROLL_RL = 1;
	/** fixed at the top */
	public static final int TYPE_FIX_TOP = 5;

	/** time in ms on the view's timeline at which the item enters */
	public long time;
	public String text;
	public int textColor;
	public int textShadowColor;
	public float textSize;
	public int padding;
	public byte priority;
	public boolean isLive;
	/** the type it was created with */
	public final int type;

	public BaseDanmaku(int type) {
		this.type = type;
	}
}
