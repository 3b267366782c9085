// Stand-in for the danmaku library's context / settings (obfuscated name b.b.a.d), with its item factory in field t.
package master.flame.danmaku.b.b.a;

import java.util.HashMap;
import java.util.Map;

public class d {
	/** item factory */
	public final DanmakuFactory t = new DanmakuFactory();

	public int style;
	public float[] styleValues = new float[0];
	public boolean duplicateMerging = true;
	public float scrollSpeedFactor = 1.0f;
	public float textScale = 1.0f;
	public Map<Integer, Integer> maxLines = new HashMap<Integer, Integer>();
	public Map<Integer, Boolean> preventOverlapping = new HashMap<Integer, Boolean>();

	/** create */
	public static d a() {
		return new d();
	}

	/** text style (2 = stroke) and its values */
	public d a(int style, float... values) {
		this.style = style;
		this.styleValues = values;
		return this;
	}

	/** merge duplicates */
	public d a(boolean enabled) {
		this.duplicateMerging = enabled;
		return this;
	}

	/** scroll speed factor */
	public d b(float factor) {
		this.scrollSpeedFactor = factor;
		return this;
	}

	/** text size scale */
	public d a(float scale) {
		this.textScale = scale;
		return this;
	}

	/** maximum lines per item type */
	public d a(Map<Integer, Integer> lines) {
		this.maxLines = lines == null ? new HashMap<Integer, Integer>() : lines;
		return this;
	}

	/** prevent overlapping per item type */
	public d b(Map<Integer, Boolean> overlapping) {
		this.preventOverlapping = overlapping == null ? new HashMap<Integer, Boolean>() : overlapping;
		return this;
	}
}
