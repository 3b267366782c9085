/*
 * Checks the columns tab against the test backend: its grid of columns and the screen each opens,
 * its video banner and the player screen that banner leads to, and the toast for each reply code
 * its two handlers receive. setUp resets the backend, builds MainActivity, taps the columns tab
 * icon and starts that tab's screen itself, since the tab host starts none.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
import cn.zenlafen.qjapp.utils.DensityUtils;

/** The columns tab (issue 3, jobs 5, 6) and the video screen its banner opens (job 8). */
@RunWith(AppTestRunner.class)
public class ColumnsTest {

	/**
	 * The address the backend's banner points at; the player test registers media info for exactly
	 * this address.
	 */
	static final String CLIP = Backend.BASE + "/media/video/clip.mp4";
	ColumnsActivity columns;

	@Before
	public void setUp() {
		AppHarness.freshBackend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_main_tab_columns).performClick();
		assertEquals("columns", main.tabHost.getCurrentTabTag());
		columns = (ColumnsActivity) AppHarness.tab(main, "columns");
	}

	static Intent started(Class<?> expected) {
		// Read through the application; if nothing was started, the test fails on getComponent
		// rather than with a message.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void columnGridShowsTheColumnsAndOpensTheirProgrammes() {
		AppHarness.waitFor(() -> columns.columnGrid.getAdapter() != null);
		GridView grid = columns.columnGrid;
		// The backend's seed has three columns; tile 1 is the second, and its id is "2".
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.INVISIBLE, columns.gridProgress.getVisibility());
		View tile = grid.getAdapter().getView(1, null, grid);
		assertEquals("百姓生活\n", AppHarness.texts(tile));
		// The image address is kept as the view's tag, so it can be checked without loading the
		// picture.
		assertEquals(Backend.BASE + "/media/img/column-2.png", tile.findViewById(R.id.iv_columnsitem_adapter).getTag());
		tile.findViewById(R.id.iv_columnsitem_adapter).performClick();
		assertEquals("2", started(ItemActivity.class).getStringExtra("columns_id"));
		// three columns make one row: a third of the screen plus 30dp
		int width = ((WindowManager) columns.getSystemService(WindowManager.class)).getDefaultDisplay().getWidth();
		// At 480 px wide and density 1.5, this is 160 + 45 = 205 px, since 30dp rounds to 45.
		assertEquals(width / 3 + DensityUtils.dipToPx(columns, 30), grid.getLayoutParams().height);
	}

	@Test
	public void videoBannerOpensTheVideoWhichPlaysTogglesItsControlsAndCloses() {
		AppHarness.waitFor(() -> columns.viewPager.getAdapter() != null);
		assertEquals(3, columns.viewPager.getAdapter().getCount());
		assertEquals(View.VISIBLE, columns.viewPager.getVisibility());
		columns.viewPager.getChildAt(0).findViewById(R.id.iv_adapter_columnsvideolist).performClick();
		Intent intent = started(VideoViewActivity.class);
		assertEquals(CLIP, intent.getStringExtra("url"));

		// Duration 1000 ms and no preparation delay, so prepare() on a player given CLIP completes
		// at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
		VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		assertEquals(CLIP, shadowOf(video.videoView).getVideoURIString());
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(CLIP);
			player.prepare();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The test prepares its own player and hands it to the screen's prepared listener, which
		// must start it and hide the title.
		shadowOf(video.videoView).getOnPreparedListener().onPrepared(player);
		assertTrue(player.isPlaying());
		assertEquals(View.INVISIBLE, video.titleView.getVisibility());

		long now = SystemClock.uptimeMillis();
		// Each ACTION_UP on the video flips the controls, so the first tap hides the back button
		// and the second shows it again.
		video.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.INVISIBLE, video.backButton.getVisibility());
		video.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.VISIBLE, video.backButton.getVisibility());
		video.backButton.performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void replyCodesShowTheirMessages() throws Exception {
		AppHarness.waitFor(() -> columns.columnGrid.getAdapter() != null && columns.viewPager.getAdapter() != null);
		// Ordered so that each toast differs from the one before, which waitForToast needs to see
		// each new toast. Message 0 stands for a failed request, and message 1 carries a reply.
		String[][] codes = {{"0", "接口失败"}, {"1", "参数错误"}, {"3", "签名错误"}, {"4", "登录过期"}, {"2", "返回数据错误"}};
		for (Handler h : new Handler[] {columns.columnsHandler, columns.videoHandler}) {
			h.sendEmptyMessage(0);
			AppHarness.waitForToast("请检查网络连接..");
			for (String[] code : codes) {
				h.obtainMessage(1, new JSONObject().put("res", code[0])).sendToTarget();
				AppHarness.waitForToast(code[1]);
			}
		}
	}
}
