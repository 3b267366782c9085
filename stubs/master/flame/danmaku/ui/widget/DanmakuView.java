// Stand-in for the danmaku library's view widget (DanmakuView, an IDanmakuView; layouts name it): keeps the items it
// is given and draws their texts scrolling right to left.
package master.flame.danmaku.ui.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Keeps every item from the parser and from addDanmaku in one list and draws the texts itself in
 * onDraw, timed by an uptime clock that start sets and resume shifts by the paused span, with no
 * separate drawing thread as in the library; touch hits reuse the same position math, unlike the
 * library.
 */
public class DanmakuView extends View implements IDanmakuView {
	/** how long an item takes to cross the view at speed factor 1 */
	private static final long CROSS_MS = 4000;

	private final List<BaseDanmaku> items = new CopyOnWriteArrayList<BaseDanmaku>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private DrawHandler.Callback callback;
	private OnDanmakuClickListener clickListener;
	private DanmakuContext context;
	private volatile boolean prepared;
	private volatile boolean started;
	private volatile boolean paused;
	private long baseTime;
	private long pausedAt;
	private boolean showFps;
	private boolean drawingCache;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** the items given so far (from the parser and from addDanmaku), oldest first */
	public List<BaseDanmaku> getItems() {
		return Collections.unmodifiableList(new ArrayList<BaseDanmaku>(items));
	}

	/** the texts of getItems() */
	public List<String> getTexts() {
		List<String> texts = new ArrayList<String>();
		for (BaseDanmaku item : items) {
			texts.add(item.text);
		}
		return texts;
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
		this.context = context;
		parser.setDisplayer(new AndroidDisplayer(getResources().getDisplayMetrics().density));
		IDanmakus parsed = parser.getDanmakus();
		if (parsed instanceof Danmakus) {
			items.addAll(((Danmakus) parsed).getItems());
		}
		prepared = true;
		if (callback != null) {
			// Preparation and this callback run synchronously on the caller's thread here, whereas
			// the library prepares on its own drawing thread.
			callback.prepared();
		}
	}

	@Override
	public void showFPS(boolean show) {
		// The flag only draws the item count at the lower left, not a frame rate as the library
		// shows.
		showFps = show;
	}

	@Override
	public void enableDanmakuDrawingCache(boolean enable) {
		// The flag is stored but never read here, while the library uses it to turn on cached
		// rendering of items.
		drawingCache = enable;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public synchronized void start() {
		if (!prepared) {
			return;
		}
		baseTime = SystemClock.uptimeMillis();
		started = true;
		paused = false;
		postInvalidate();
	}

	@Override
	public synchronized void pause() {
		if (started && !paused) {
			pausedAt = SystemClock.uptimeMillis();
			paused = true;
		}
	}

	@Override
	public synchronized void resume() {
		if (started && paused) {
			baseTime += SystemClock.uptimeMillis() - pausedAt;
			paused = false;
			postInvalidate();
		}
	}

	@Override
	public synchronized void release() {
		prepared = false;
		started = false;
		paused = false;
		items.clear();
		postInvalidate();
	}

	@Override
	public synchronized long getCurrentTime() {
		if (!started) {
			return 0;
		}
		return (paused ? pausedAt : SystemClock.uptimeMillis()) - baseTime;
	}

	@Override
	public void addDanmaku(final BaseDanmaku item) {
		if (item == null) {
			return;
		}
		items.add(item);
		postInvalidate();
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.danmakuShown(item);
					}
				}
			});
		}
	}

	private long crossMs() {
		float factor = context == null || context.scrollSpeedFactor <= 0 ? 1f : context.scrollSpeedFactor;
		return (long) (CROSS_MS / factor);
	}

	private int maxLines() {
		Integer lines = context == null ? null : context.maxLines.get(1);
		return lines == null || lines <= 0 ? 5 : lines;
	}

	private float textSize(BaseDanmaku item) {
		float scale = context == null ? 1f : context.textScale;
		return (item.textSize > 0 ? item.textSize : 25) * scale;
	}

	/** left edge of the item now, or NaN when it is not on screen */
	private float left(BaseDanmaku item, long now, float textWidth) {
		long since = now - item.time;
		if (since < 0 || since > crossMs()) {
			return Float.NaN;
		}
		return getWidth() - (getWidth() + textWidth) * since / (float) crossMs();
	}

	private float lineTop(int index, float size) {
		return getPaddingTop() + (index % maxLines()) * (size + 10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!started) {
			return;
		}
		long now = getCurrentTime();
		boolean anyShown = false;
		int index = 0;
		for (BaseDanmaku item : items) {
			String text = item.text == null ? "" : item.text;
			paint.setTextSize(textSize(item));
			paint.setColor(item.textColor);
			paint.setShadowLayer(2, 1, 1, item.textShadowColor);
			float x = left(item, now, paint.measureText(text));
			if (!Float.isNaN(x)) {
				canvas.drawText(text, x + item.padding, lineTop(index, paint.getTextSize()) + item.padding - paint.ascent(), paint);
				anyShown = true;
			}
			index++;
		}
		if (showFps) {
			paint.setColor(0xFFFFFFFF);
			canvas.drawText(items.size() + " items", 10, getHeight() - 10, paint);
		}
		if (callback != null) {
			callback.drawingFinished();
		}
		if (anyShown && !paused) {
			postInvalidateDelayed(16);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clickListener == null || !started) {
			return false;
		}
		Danmakus hit = new Danmakus();
		long now = getCurrentTime();
		int index = 0;
		for (BaseDanmaku item : items) {
			String text = item.text == null ? "" : item.text;
			paint.setTextSize(textSize(item));
			float width = paint.measureText(text);
			float x = left(item, now, width);
			float top = lineTop(index, paint.getTextSize());
			if (!Float.isNaN(x) && event.getX() >= x && event.getX() <= x + width + 2 * item.padding
					&& event.getY() >= top && event.getY() <= top + paint.getTextSize() + 2 * item.padding) {
				hit.addItem(item);
			}
			index++;
		}
		// Touches that hit no item go to the views underneath (the video surface).
		if (hit.size() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (hit.size() == 1) {
				clickListener.onDanmakuClick(hit.getItems().get(0));
			} else {
				clickListener.onDanmakuClick(hit);
			}
		}
		return true;
	}
}
