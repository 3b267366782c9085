/*
 * Plays a Movie by drawing the frame for the current time on each draw, and schedules the next
 * draw while the view is visible and not paused. onMeasure scales the movie to the offered width,
 * onLayout centres the resulting box, and drawMovieFrame applies both. The playback position is
 * the uptime since the first drawn frame, taken modulo the duration. The visible flag, refreshed
 * from layout, visibility and screen callbacks, controls the redraw loop.
 */
package cn.zenlafen.qjapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.zenlafen.qjapp.R;

import java.io.InputStream;

/**
 * A view that plays an animated GIF.
 * <p>
 * Software rendering is enabled for this view, since Movie drawing
 * does not work with hardware acceleration.
 */
public class GifView extends View {
    /**
     * Null until a resource, a stream or setMovie supplies one. While it is null, onDraw draws
     * nothing and onMeasure uses the suggested minimum size.
     */
    private Movie movie;

    private int resourceId;
    /**
     * offset relative to canvas
     */
    private float offsetX, offsetY;
    /**
     * Uptime of the first frame. A value of 0 means playback has not started, and setPaused(false)
     * moves it.
     */
    private long startTime;
    private int viewWidth;
    private int viewHeight;
    /**
     * scaled Movie Rate
     */
    private float scale;

    /**
     * current playback position in the Movie
     */
    private int movieTime = 0;

    /**
     * view is visible
     */
    private boolean visible = true;

    /**
     * Movie Animation paused or not
     */
    private volatile boolean paused = false;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Schedules the next frame only while visible; on API 16 and later the redraw waits for the
     * next display frame. onDraw calls this, so the loop stops when visible turns false and starts
     * again when a visibility callback calls it.
     */
    @SuppressLint("NewApi")
    private void invalidateView() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        // Index 0 is read as the resource id and index 1 as the paused flag, so the styleable has
        // to hold the attributes in that order.
        resourceId = array.getResourceId(0, -1);
        paused = array.getBoolean(1, false);
        array.recycle();

        if (resourceId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(resourceId));
        }
    }

    /**
     * Draw a frame
     *
     * @param canvas the canvas on which to draw the movie
     */
    private void drawMovieFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        // Because the canvas is scaled, the offsets are divided by the scale to stay in pixels.
        // With scale 2 and offsetX 40, the movie is drawn at 20 scaled units, which is 40 pixels.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    /**
     * Calculate the current position in the movie lifetime and save it to movieTime.
     */
    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }

        int duration = movie.duration();
        // A duration of 0 is treated as 1000 ms, so the modulo below never divides by zero.
        if (duration == 0) {
            duration = 1000;
        }

        // Playback loops: 2500 ms after the start, a 1000 ms movie is at movieTime 500.
        movieTime = (int) ((now - startTime) % duration);
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                updateMovieTime();
                drawMovieFrame(canvas);
                invalidateView();
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the measured box in the actual bounds. A 500px-wide view with viewWidth 400
        // gives offsetX 50.
        offsetX = (getWidth() - viewWidth) / 2.0f;
        offsetY = (getHeight() - viewHeight) / 2.0f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The scale is maxWidth / movieWidth, so the movie fills the offered width and its
            // height follows. A 100x50 movie offered 300px gets scale 3 and a 300x150 view. The
            // height spec and the spec modes are not consulted.
            scale = 1f / ((float) movieWidth / (float) maxWidth);
            viewWidth = maxWidth;
            viewHeight = (int) (movieHeight * scale);
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }

    /**
     * set Movie
     *
     * @param movie the GIF Movie to show
     */
    public void setMovie(Movie movie) {
        // requestLayout makes onMeasure recompute the scale and size. startTime is kept, so the
        // new movie starts at the elapsed position rather than at 0.
        this.movie = movie;
        requestLayout();
    }

    /**
     * set Movie resource
     *
     * @param resourceId int value of Movie resource
     */
    public void setMovieResource(int resourceId) {
        this.resourceId = resourceId;
        movie = Movie.decodeStream(getResources().openRawResource(this.resourceId));
        requestLayout();
    }

    public void setMovieResourceFromNet(InputStream inputStream) {
        movie = Movie.decodeStream(inputStream);
        requestLayout();
    }

    public void setMovieTime(int time) {
        // While paused, the next draw shows this position. While playing, updateMovieTime
        // overwrites it on the next draw.
        movieTime = time;
        invalidate();
    }

    /**
     * set Movie paused or not
     *
     * @param paused paused or not
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Moves the start so that the elapsed time matches the frame on screen. Paused at 300
            // ms with uptime 10000 gives startTime 9700, and playback continues from 300.
            startTime = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }
}
