/*
 * Tests the programme screens a column opens against the local backend: ItemActivity with its own
 * video player, and Item2Activity with a web player. setUp registers the clip as a 1000 ms media
 * item, open() builds each screen and fires its surface callbacks, and tearDown destroys every
 * screen opened. Server side effects, such as read counts and posted comments, are checked by
 * calling the backend directly through call() and readNum().
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.zenlafen.qjapp.utils.HttpUtil;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.VideoPlayer;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(AppTestRunner.class)
public class ItemTest {
	static final String CLIP = Backend.BASE + "/media/video/clip.mp4";
	/**
	 * Every controller built by open(), kept for tearDown; a test that destroys one itself must
	 * remove it from here first.
	 */
	final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		AppHarness.freshBackend();
		// MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, so prepare
		// completes at once and half the seek bar maps to 500 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		// Leaving the screens closes the poll thread, also after an empty list.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/** A column's programme screen as the columns tab opens it; its video surface then appears as on a device. */
	<T extends Activity> T open(Class<T> screen, String column) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("columns_id", column);
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		if (c.get() instanceof ItemActivity) {
			// Robolectric never creates a real surface, so surfaceCreated is sent to each
			// registered callback by hand; only ItemActivity has a video surface.
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(((ItemActivity) c.get()).videoSurface).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
				cb.surfaceCreated(holder);
			}
		}
		return c.get();
	}

	ItemActivity playing(String column) {
		ItemActivity a = open(ItemActivity.class, column);
		AppHarness.waitFor(() -> a.waitView.getVisibility() != View.VISIBLE && a.playing
				&& a.playerController.player != null && shadowOf(a.playerController.player).getDataSource() != null);
		return a;
	}

	static JSONObject call(int key, JSONObject body, String source) throws Exception {
		// The signature covers the source string, which lists the body's fields as key=value pairs
		// joined by & in alphabetical key order, such as columns_id=1&idx=1.
		body.put("sign", SignUtils.sign(source));
		return HttpUtil.postJson(RuntimeEnvironment.getApplication().getString(key), body);
	}

	static int readNum(String column, int row) throws Exception {
		JSONObject r = call(R.string.itemlist, new JSONObject().put("idx", 1).put("columns_id", column), "columns_id=" + column + "&idx=1");
		// Page 1 of the column as the server now has it, so read counts raised by a screen can be
		// polled.
		return r.getJSONArray("list").getJSONObject(row).getInt("read_num");
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The texts of every row of a list, the footer included. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(AppHarness.texts(row(list, i)));
		}
		return sb.toString();
	}

	@Test
	public void columnListsItsProgrammesPlaysTheFirstCountsItAndPagesOn() throws Exception {
		ItemActivity a = playing("1");
		// Two programmes plus the footer row. Opening the column plays the first and shows read
		// count 88, and the server's count for it rises to 89.
		assertEquals(3, a.itemListView.getAdapter().getCount());
		String first = AppHarness.texts(row(a.itemListView, 0));
		assertTrue(first, first.contains("城市新闻 5月20日") && first.contains("2024-05-20 19:00") && first.contains("88"));
		assertEquals("没有了..", a.footText.getText().toString());
		assertEquals("城市新闻 5月20日", a.titleView.getText().toString());
		assertEquals("88", a.countView.getText().toString());
		assertEquals(DataSource.toDataSource(CLIP), shadowOf(a.playerController.player).getDataSource());
		AppHarness.waitFor(() -> {
			try {
				return readNum("1", 0) == 89;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});

		// The footer tap fetches page 2 with the footer spinner showing; the data still holds two
		// programmes, so that page added none.
		a.footView.performClick();
		assertEquals(View.VISIBLE, a.footProgressBar.getVisibility());
		AppHarness.waitFor(() -> a.footProgressBar.getVisibility() == View.GONE);
		assertEquals(2, a.itemPageIndex);
		assertEquals(2, a.itemListData.size());
	}

	@Test
	public void watchingPlaysPausesSeeksGoesFullScreenAndSwitchesRows() throws Exception {
		ItemActivity a = playing("1");
		DanmakuView danmaku = (DanmakuView) a.findViewById(R.id.sv_danmaku);
		a.playButton.performClick();
		assertEquals("暂停", a.playButton.getText().toString());
		assertTrue(a.playerController.isPlaying());
		a.playButton.performClick();
		assertEquals("播放", a.playButton.getText().toString());
		assertFalse(a.playerController.isPlaying());
		assertTrue(danmaku.isPaused());

		SeekBar bar = (SeekBar) a.findViewById(R.id.skbProgress);
		// The seek happens only when tracking stops, so the listener is called by hand; half the
		// bar on the 1000 ms clip gives position 500.
		bar.setProgress(bar.getMax() / 2);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppHarness.waitFor(() -> a.playerController.player.getCurrentPosition() == 500);

		View bottom = a.findViewById(R.id.rl_bottom);
		a.videoSurface.performClick();
		assertEquals(View.INVISIBLE, bottom.getVisibility());
		a.videoSurface.performClick();
		assertEquals(View.VISIBLE, bottom.getVisibility());

		// Full screen hides the head, requests landscape and relabels the button, and a second
		// press restores portrait. In full screen the back key only leaves full screen and reports
		// the key handled, so the screen keeps running.
		a.fullscreenButton.performClick();
		assertEquals("还原", a.fullscreenButton.getText().toString());
		assertEquals(View.GONE, a.headLayout.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		a.fullscreenButton.performClick();
		assertEquals("全屏", a.fullscreenButton.getText().toString());
		assertEquals(View.VISIBLE, a.belowLayout.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		a.fullscreenButton.performClick();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("全屏", a.fullscreenButton.getText().toString());
		assertEquals(View.VISIBLE, a.headLayout.getVisibility());
		assertFalse(a.isFinishing());

		// Switching to row 1 updates the title, read count and currentItemId at once, prepares the
		// new clip and raises that programme's count on the server from 120 to 121.
		row(a.itemListView, 1).performClick();
		assertEquals("城市新闻 5月19日", a.titleView.getText().toString());
		assertEquals("120", a.countView.getText().toString());
		assertEquals("2", a.currentItemId);
		AppHarness.waitFor(() -> a.waitView.getVisibility() != View.VISIBLE);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(a.playerController.player).getState());
		AppHarness.waitFor(() -> {
			try {
				return readNum("1", 1) == 121;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void leavingWithAProgressUpdateQueuedClosesTheScreen() throws Exception {
		ItemActivity a = playing("1");
		a.playButton.performClick();
		assertTrue(a.playerController.isPlaying());
		// As on a device, the released player throws when asked for its position.
		shadowOf(a.playerController.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// progressHandler is private to VideoPlayer, so it is read by reflection; the loop waits
		// up to 150 × 20 ms = 3 s for a what-0 update to be queued.
		Field field = VideoPlayer.class.getDeclaredField("progressHandler");
		field.setAccessible(true);
		Handler progress = (Handler) field.get(a.playerController);
		for (int i = 0; i < 150 && !progress.hasMessages(0); i++) {
			Thread.sleep(20);
		}
		assertTrue(progress.hasMessages(0));
		// Removed from opened so tearDown does not destroy it twice. Idling then runs the queued
		// update against the released player, and the test passes only if nothing throws.
		opened.remove(0).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aStreamWithoutADurationShowsItsBuffering() {
		// Registering the clip again with duration 0 replaces setUp's entry; a 40 % buffering
		// update must still reach the secondary progress.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(0, 0));
		ItemActivity a = playing("1");
		a.playerController.onBufferingUpdate(a.playerController.player, 40);
		assertEquals(40, ((SeekBar) a.findViewById(R.id.skbProgress)).getSecondaryProgress());
	}

	@Test
	public void danmakuAddsTheProgrammesCommentsInOrderOneATick() {
		ItemActivity a = playing("1");
		// With the timer cancelled, ticks run only when the test calls DanmakuTimerTask. With two
		// comments loaded, the first two ticks each append the next one in order, and the third
		// adds nothing.
		a.danmakuTimer.cancel();
		AppHarness.waitFor(() -> a.currentComments.size() == 2);
		DanmakuView danmaku = (DanmakuView) a.findViewById(R.id.sv_danmaku);
		assertTrue(danmaku.isPrepared());
		List<String> shown = new ArrayList<>(danmaku.getTexts());
		for (int tick = 0; tick < 3; tick++) {
			new DanmakuTimerTask(a).run();
			if (tick < 2) {
				shown.add((String) a.currentComments.get(tick));
			}
			assertEquals(shown, danmaku.getTexts());
		}
		assertTrue(a.currentComments.containsAll(java.util.Arrays.asList("主持人讲得好", "第一次看直播新闻")));
	}

	@Test
	public void commentsNeedAProgrammeAndPageOn() throws Exception {
		// Column 9 draws a parameter error and leaves no programme, so switching to comments only
		// toasts.
		ItemActivity none = open(ItemActivity.class, "9");
		AppHarness.waitForToast("参数错误");
		none.change(null);
		AppHarness.waitForToast("当前没有视频");

		// Thirty comments are posted directly on programme 3, the one column 2 plays first.
		String sid = Backend.session("13800000002");
		for (int i = 0; i < 30; i++) {
			JSONObject body = new JSONObject().put("item_id", "3").put("content", "评论" + i).put("sessionid", sid);
			assertEquals("2", call(R.string.itemcomment, body, "content=评论" + i + "&item_id=3&sessionid=" + sid).getString("res"));
		}
		ItemActivity a = playing("2");
		a.change(null);
		AppHarness.waitFor(() -> a.commentListView.getVisibility() == View.VISIBLE);
		// The first page holds 30 comments, newest first, plus the footer row. The footer tap
		// loads the 31st, an older one, and the footer then reports no more.
		assertEquals(31, a.commentListView.getAdapter().getCount());
		assertTrue(AppHarness.texts(row(a.commentListView, 0)).contains("评论29"));
		a.commentFootView.performClick();
		AppHarness.waitFor(() -> a.commentList.size() == 31 && a.commentFootProgressBar.getVisibility() == View.GONE);
		assertEquals("没有评论", a.commentFootText.getText().toString());
		assertTrue(AppHarness.texts(row(a.commentListView, 30)).contains("最近菜价确实降了"));
		a.change(null);
		assertEquals(View.VISIBLE, a.itemListView.getVisibility());
	}

	@Test
	public void aListOpenedWhileTheServerIsDownLoadsOnTheFooterTap() {
		// With the backend stopped, the first load fails with the network toast; the footer tap
		// after restarting is what loads the two programmes.
		Backend.stop();
		ItemActivity a = open(ItemActivity.class, "1");
		AppHarness.waitForToast("请检查网络连接..");
		Backend.start();
		a.footView.performClick();
		AppHarness.waitFor(() -> a.itemListData.size() == 2);
	}

	@Test
	public void postingACommentNeedsTextAndALogin() {
		ItemActivity a = playing("1");
		// An empty comment is refused before the login check. With text but no session, the screen
		// starts LoginActivity for a result, and result code 2 stands for a finished login.
		a.comment(null);
		AppHarness.waitForToast("评论不能为空");
		a.commentInput.setText("好看");
		a.comment(null);
		AppHarness.waitForToast("请登录");
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		AppHarness.login("13800000001");
		shadowOf(a).receiveResult(login, 2, null);
		a.comment(null);
		AppHarness.waitForToast("评论成功");
		// A successful post clears the input, and the comment list then holds three, the new one
		// first.
		assertEquals("", a.commentInput.getText().toString());
		a.change(null);
		AppHarness.waitFor(() -> a.commentList.size() == 3);
		assertTrue(AppHarness.texts(row(a.commentListView, 0)).contains("好看"));
	}

	@Test
	public void sharingOpensTheShareScreenForTheProgramme() {
		ItemActivity a = playing("1");
		a.share(null);
		// peekNextStartedActivity leaves the intent queued so AppHarness.next can still open
		// ShareActivity with it.
		Intent share = shadowOf(a).peekNextStartedActivity();
		assertEquals("2", share.getStringExtra("type"));
		assertEquals("城市新闻 5月20日", share.getStringExtra("content"));
		assertTrue(share.getStringExtra("url").endsWith("id=1"));
		assertNotNull(AppHarness.next(a, ShareActivity.class));
	}

	@Test
	public void webPlayerPageListsLoadsTheFirstAndHandlesComments() throws Exception {
		// Logged in before opening, so the comment below posts at once. The web player loads the
		// first programme's clip URL into its web view and counts its read.
		AppHarness.login("13800000001");
		Item2Activity a = open(Item2Activity.class, "1");
		AppHarness.waitFor(() -> a.itemList.size() == 2);
		assertEquals("城市新闻 5月20日", a.titleText.getText().toString());
		assertEquals(CLIP, shadowOf(a.webView).getLastLoadedUrl());
		AppHarness.waitFor(() -> {
			try {
				return readNum("1", 0) == 89;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		a.itemFooter.performClick();
		AppHarness.waitFor(() -> a.page == 2 && a.itemFooterProgress.getVisibility() != View.VISIBLE);

		a.change(null);
		AppHarness.waitFor(() -> a.commentListView.getVisibility() == View.VISIBLE);
		assertEquals(2, a.commentList.size());
		assertEquals("没有了..", a.commentFooterText.getText().toString());
		a.commentInput.setText("网页版评论");
		a.comment(null);
		AppHarness.waitForToast("评论成功");
		JSONArray list = call(R.string.itemcommentlist, new JSONObject().put("idx", 1).put("item_id", "1"), "idx=1&item_id=1").getJSONArray("list");
		assertEquals("网页版评论", list.getJSONObject(0).getString("content"));
	}
}
