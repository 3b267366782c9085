// Stand-in for the danmaku library's view widget (the concrete class behind a.ab; layouts name it
// master.flame.danmaku.a.DanmakuView): keeps the items it is given and draws their texts scrolling right to left.
package master.flame.danmaku.a;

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

import master.flame.danmaku.b.b.a.Displayer;
import master.flame.danmaku.b.b.a.d;
import master.flame.danmaku.b.b.a.i;
import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;

public class DanmakuView extends View implements ab {
	/** how long an item takes to cross the view at speed factor 1 */
	private static final long CROSS_MS = 4000;

	private final List<c> items = new CopyOnWriteArrayList<c>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private w callback;
	private ac clickListener;
	private d context;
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

	/** the items given so far (from the parser and from a(c)), oldest first */
	public List<c> getItems() {
		return Collections.unmodifiableList(new ArrayList<c>(items));
	}

	/** the texts of getItems() */
	public List<String> getTexts() {
		List<String> texts = new ArrayList<String>();
		for (c item : items) {
			texts.add(item.b_3);
		}
		return texts;
	}

	@Override
	public void setCallback(w callback) {
		this.callback = callback;
	}

	@Override
	public void setOnDanmakuClickListener(ac listener) {
		this.clickListener = listener;
	}

	@Override
	public void a(a_2 parser, d context) {
		this.context = context;
		parser.setDisplayer(new Displayer(getResources().getDisplayMetrics().density));
		l parsed = parser.getDanmakus();
		if (parsed instanceof i) {
			items.addAll(((i) parsed).getItems());
		}
		prepared = true;
		if (callback != null) {
			callback.b();
		}
	}

	@Override
	public void b(boolean show) {
		showFps = show;
	}

	@Override
	public void a(boolean enable) {
		drawingCache = enable;
	}

	@Override
	public boolean a() {
		return prepared;
	}

	@Override
	public boolean b() {
		return paused;
	}

	@Override
	public synchronized void c() {
		if (!prepared) {
			return;
		}
		baseTime = SystemClock.uptimeMillis();
		started = true;
		paused = false;
		postInvalidate();
	}

	@Override
	public synchronized void d() {
		if (started && !paused) {
			pausedAt = SystemClock.uptimeMillis();
			paused = true;
		}
	}

	@Override
	public synchronized void e() {
		if (started && paused) {
			baseTime += SystemClock.uptimeMillis() - pausedAt;
			paused = false;
			postInvalidate();
		}
	}

	@Override
	public synchronized void f() {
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
	public void a(final c item) {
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
						callback.a(item);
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

	private float textSize(c item) {
		float scale = context == null ? 1f : context.textScale;
		return (item.i > 0 ? item.i : 25) * scale;
	}

	/** left edge of the item now, or NaN when it is not on screen */
	private float left(c item, long now, float textWidth) {
		long since = now - item.a;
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
		for (c item : items) {
			String text = item.b_3 == null ? "" : item.b_3;
			paint.setTextSize(textSize(item));
			paint.setColor(item.d);
			paint.setShadowLayer(2, 1, 1, item.g);
			float x = left(item, now, paint.measureText(text));
			if (!Float.isNaN(x)) {
				canvas.drawText(text, x + item.k, lineTop(index, paint.getTextSize()) + item.k - paint.ascent(), paint);
				anyShown = true;
			}
			index++;
		}
		if (showFps) {
			paint.setColor(0xFFFFFFFF);
			canvas.drawText(items.size() + " items", 10, getHeight() - 10, paint);
		}
		if (callback != null) {
			callback.a();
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
		i hit = new i();
		long now = getCurrentTime();
		int index = 0;
		for (c item : items) {
			String text = item.b_3 == null ? "" : item.b_3;
			paint.setTextSize(textSize(item));
			float width = paint.measureText(text);
			float x = left(item, now, width);
			float top = lineTop(index, paint.getTextSize());
			if (!Float.isNaN(x) && event.getX() >= x && event.getX() <= x + width + 2 * item.k
					&& event.getY() >= top && event.getY() <= top + paint.getTextSize() + 2 * item.k) {
				hit.add(item);
			}
			index++;
		}
		// Touches that hit no item go to the views underneath (the video surface).
		if (hit.a() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (hit.a() == 1) {
				clickListener.a(hit.getItems().get(0));
			} else {
				clickListener.a(hit);
			}
		}
		return true;
	}
}
