// Stand-in for the danmaku library's context / settings (DanmakuContext), with its item factory in mDanmakuFactory.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
	public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

	public int style;
	public float[] styleValues = new float[0];
	public boolean duplicateMerging = true;
	public float scrollSpeedFactor = 1.0f;
	public float textScale = 1.0f;
	public Map<Integer, Integer> maxLines = new HashMap<Integer, Integer>();
	public Map<Integer, Boolean> preventOverlapping = new HashMap<Integer, Boolean>();

	/**
	 * Settings are only stored here; unlike the library, nothing reads them to change how items
	 * are drawn.
	 */
	public static DanmakuContext create() {
		return new DanmakuContext();
	}

	/** text style (IDisplayer.DANMAKU_STYLE_*) and its values */
	public DanmakuContext setDanmakuStyle(int style, float... values) {
		this.style = style;
		this.styleValues = values;
		return this;
	}

	public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
		this.duplicateMerging = enabled;
		return this;
	}

	public DanmakuContext setScrollSpeedFactor(float factor) {
		this.scrollSpeedFactor = factor;
		return this;
	}

	public DanmakuContext setScaleTextSize(float scale) {
		this.textScale = scale;
		return this;
	}

	/** maximum lines per item type */
	public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
		this.maxLines = lines == null ? new HashMap<Integer, Integer>() : lines;
		return this;
	}

	/** prevent overlapping per item type */
	public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) {
		this.preventOverlapping = overlapping == null ? new HashMap<Integer, Boolean>() : overlapping;
		return this;
	}
}
