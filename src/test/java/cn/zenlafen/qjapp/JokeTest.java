/*
 * Drives the joke screen end to end under Robolectric against a backend reset before every test:
 * paging and sorting, publishing text and recorded voice jokes, playing clips, praising and
 * sharing. The nested Microphone shadow replaces MediaRecorder for every test in the class, and
 * its two static switches let a test make recording start fail or leave the output file without
 * audio. Helpers open the activity and wait for its first load, build row views from the adapter,
 * advance the main looper, and dispatch raw touches to the record button so long-press, move and
 * release take the same path as a finger.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
import cn.zenlafen.qjapp.adapter.JokeListAdapter;
import cn.zenlafen.qjapp.record.AudioRecordButton;

@RunWith(AppTestRunner.class)
@Config(shadows = JokeTest.Microphone.class)
public class JokeTest {

	/**
	 * The device's microphone: when recording stops, the output file holds AMR-NB frames (none while silent). As on a
	 * device, start fails while another app holds it (busy), and stop fails in the first 100 ms, before any audio.
	 */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/**
		 * Both switches are static so a test can set them before the app creates its recorder;
		 * setUp clears them because statics outlive a single test.
		 */
		static boolean silent;
		static boolean busy;
		/**
		 * Uptime at the last successful start, read by stop for the 100 ms check.
		 */
		long started;

		@Implementation
		@Override
		protected void start() {
			// Throwing before super.start leaves the recorder unstarted, and the busy test expects
			// the app then to show no recording dialog.
			if (busy) {
				throw new RuntimeException("start failed.");
			}
			super.start();
			started = SystemClock.uptimeMillis();
		}

		@Implementation
		@Override
		protected void stop() {
			// Robolectric's clock moves only when the looper is idled for a duration, so a release
			// with no such idle since start lands here; e.g. DOWN, idle(longPressTimeout), UP
			// gives 0 ms and throws.
			if (SystemClock.uptimeMillis() - started < 100) {
				throw new RuntimeException("stop failed.");
			}
			super.stop();
			// A silent stop leaves the output file as super.stop left it, with no frames; the
			// third case of the too-short test expects that send to end in the network-error
			// toast.
			if (silent) {
				return;
			}
			// Writes a 6-byte header and 50 frames of 32 bytes, 1606 bytes in all, each frame zero
			// except its first byte.
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write("#!AMR\n".getBytes());
				for (int i = 0; i < 50; i++) {
					byte[] frame = new byte[32];
					frame[0] = 0x3C;
					out.write(frame);
				}
			} catch (IOException e) {
				// stop cannot throw a checked exception, so a write failure is rethrown unchecked
				// and fails the test.
				throw new IllegalStateException(e);
			}
		}
	}

	@Before
	public void setUp() {
		// Each test starts from the seeded backend data, so the counts and ids asserted below hold
		// whatever order the tests run in.
		AppHarness.freshBackend();
		Microphone.silent = false;
		Microphone.busy = false;
	}

	static JokeActivity open() {
		return loaded(Robolectric.buildActivity(JokeActivity.class).setup().get());
	}

	static JokeActivity loaded(JokeActivity joke) {
		// orderView is unclickable while a load runs (the first test asserts this after a toggle),
		// so it turning clickable marks the first page as arrived.
		AppHarness.waitFor(() -> joke.orderView.isClickable());
		return joke;
	}

	static Map row(JokeActivity joke, int i) {
		// Rows are the adapter's raw maps; server values are strings, though praise_num is an
		// Integer after a praise toggle.
		return (Map) joke.jokeListData.get(i);
	}

	static View rowView(JokeActivity joke, int i) {
		// Passing no convertView builds a fresh row, so it reflects the data now rather than an
		// earlier binding.
		return joke.jokeAdapter.getView(i, null, joke.itemList);
	}

	static void idle(long millis) {
		// Advances the main looper's clock by millis, running every task that falls due, delayed
		// ones included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void sleep(long millis) {
		try {
			// Real time passes so background threads can work, then idle(0) runs what they posted
			// without moving the looper clock.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		idle(0);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single pointer at (x, y) in the view's own coordinates with equal down and event
		// times; a negative y lies above the button.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle(0);
	}

	/** Presses the record button long enough to start recording; the recording dialog shows. */
	static AudioRecordButton hold(JokeActivity joke) {
		touch(joke.recordButton, MotionEvent.ACTION_DOWN, 5, 5);
		// 1000 ms passes the long-press timeout, which is what opens the dialog, as the busy test
		// shows by idling exactly that long.
		idle(1000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return joke.recordButton;
	}

	static String recordHint() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.recorder_dialogtext)).getText().toString();
	}

	static int recordings(JokeActivity joke) {
		// Counts .amr files left in the cache directory, so a cancelled or too-short recording
		// must not leave its file there.
		return joke.getCacheDir().list((dir, name) -> name.endsWith(".amr")).length;
	}

	static int myJokes(String phone) {
		String sid = Backend.session(phone);
		// Reads the first page of the jokelist request with type 1 for that user's session
		// straight from the backend, bypassing the UI.
		return AppHarness.post("jokelist", "idx", "1", "type", "1", "order_type", "0", "sessionid", sid).optJSONArray("list").length();
	}

	@Test
	public void jokesPageByThirtyAndSortByTimeOrPraise() {
		// Thirty new jokes on top of the seeded ones fill a whole first page; the second page then
		// holds the remaining 4, giving 34.
		String sid = Backend.session("13800000003");
		for (int i = 1; i <= 30; i++) {
			AppHarness.post("joke", "type", "0", "content", "笑话" + i, "sessionid", sid);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HeadPageActivity home = (HeadPageActivity) AppHarness.tab(main, "headpage");
		AppHarness.waitFor(() -> home.gridView.getAdapter() != null);
		// The tile at grid position 7 starts the joke screen; its Intent is reused so the activity
		// gets the same extras as from the home page.
		home.gridView.getAdapter().getView(7, null, home.gridView).findViewById(R.id.iv_icon_adapter).performClick();
		Intent tile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		JokeActivity joke = loaded(Robolectric.buildActivity(JokeActivity.class, tile).setup().get());
		assertEquals(30, joke.jokeListData.size());
		// Time order puts the newest first, so the last joke posted leads.
		assertEquals("笑话30", row(joke, 0).get("content"));
		assertTrue(joke.footView.isClickable());
		joke.footView.performClick();
		AppHarness.waitFor(() -> joke.jokeListData.size() == 34);
		assertEquals("没有了..", joke.footText.getText().toString());
		assertFalse(joke.footView.isClickable());

		// A toggle disables orderView until the reload completes, then relabels it with the order
		// now shown.
		joke.order(joke.orderView);
		assertFalse(joke.orderView.isClickable());
		AppHarness.waitFor(() -> joke.orderView.isClickable());
		assertEquals("按点赞排序", joke.orderView.getText().toString());
		// Praise order puts seeded joke 1 ahead of joke 3, and row 0 shows a praise count of 2.
		assertEquals("1", row(joke, 0).get("joke_id"));
		assertEquals("3", row(joke, 1).get("joke_id"));
		assertTrue(AppHarness.texts(rowView(joke, 0)).contains("2"));

		joke.order(joke.orderView);
		AppHarness.waitFor(() -> joke.orderView.isClickable());
		assertEquals("按时间排序", joke.orderView.getText().toString());
		assertEquals("笑话30", row(joke, 0).get("content"));
	}

	@Test
	public void publishingATextJokeNeedsLoginAndText() {
		JokeActivity joke = open();
		// Login is checked before the text: with no session even an empty input gives the login
		// toast and starts LoginActivity for a result.
		joke.commit(null);
		AppHarness.waitForToast("请登录");
		Intent login = shadowOf(joke).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		AppHarness.login("13800000002");
		// Result code 2 is what LoginActivity returns on success, as LoginTest.assertLoggedIn
		// checks.
		shadowOf(joke).receiveResult(login, 2, null);
		joke.commit(null);
		AppHarness.waitForToast("文字不能为空");
		// Surrounding spaces are trimmed before posting, so the stored content is the inner text.
		joke.inputEdit.setText("  今天的笑话  ");
		joke.commit(null);
		AppHarness.waitForToast("发表成功");
		assertEquals("", joke.inputEdit.getText().toString());
		// A freshly opened list proves the joke reached the backend, not only the local list.
		assertEquals("今天的笑话", row(open(), 0).get("content"));
	}

	@Test
	public void aRecordedVoiceJokeIsUploadedPublishedAndListedWithTheTextOneInMyJokes() {
		AppHarness.login("13800000006");
		JokeActivity joke = open();
		joke.inputEdit.setText("先发一条文字");
		joke.commit(null);
		AppHarness.waitForToast("发表成功");

		// change swaps the text input for the record button.
		joke.change(null);
		assertEquals(View.VISIBLE, joke.recordButton.getVisibility());
		assertEquals(View.INVISIBLE, joke.writeLayout.getVisibility());
		hold(joke);
		android.app.Dialog recording = ShadowDialog.getLatestDialog();
		assertEquals("手指上滑，取消发送", recordHint());
		// Real time must pass while recording; with only hold's looper idling, a release is
		// reported too short, as the next test shows.
		sleep(900);
		// Counted before release so the wait below sees exactly the two toasts this release
		// produces, the last being the publish one.
		int toasts = ShadowToast.shownToastCount();
		touch(joke.recordButton, MotionEvent.ACTION_UP, 5, 5);
		assertFalse(recording.isShowing());
		AppHarness.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		String url = joke.uploadResult.optString("material_url");
		// The published voice joke's content is the URL the upload returned, with type 1 marking
		// it as voice.
		assertEquals(url, joke.commitRequestJson.optString("content"));
		assertEquals("1", joke.commitRequestJson.optString("type"));

		MineActivity mine = (MineActivity) AppHarness.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), "mine");
		mine.myJoke(null);
		JokeMyActivity my = AppHarness.next(mine, JokeMyActivity.class);
		AppHarness.waitFor(() -> my.listView.getVisibility() == View.VISIBLE);
		// My jokes lists newest first: the voice joke, then the text one published at the start.
		assertEquals(2, my.jokeList.size());
		assertEquals("1", ((Map) my.jokeList.get(0)).get("type"));
		assertEquals(url, ((Map) my.jokeList.get(0)).get("content"));
		assertEquals("先发一条文字", ((Map) my.jokeList.get(1)).get("content"));
	}

	@Test
	public void aRecordingTooShortOrCancelledSendsNothingAndAFailedUploadClosesTheDialog() {
		AppHarness.login("13800000005");
		JokeActivity joke = open();
		joke.change(null);

		hold(joke);
		// Released with only looper time elapsed, the recording is too short; the dialog stays to
		// show that hint and closes within 1500 ms.
		touch(joke.recordButton, MotionEvent.ACTION_UP, 5, 5);
		assertEquals("录音时间过短", recordHint());
		idle(1500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		hold(joke);
		sleep(900);
		// Moving 500 px above the button switches the hint to release-to-cancel, and releasing
		// there closes the dialog without sending.
		touch(joke.recordButton, MotionEvent.ACTION_MOVE, 5, -500);
		assertEquals("松开手指，取消发送", recordHint());
		touch(joke.recordButton, MotionEvent.ACTION_UP, 5, -500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Covers both recordings above: neither left a file in the cache.
		assertEquals(0, recordings(joke));

		// With a silent microphone the file holds no frames, so the send fails, the dialog closes
		// and the user has no published joke.
		Microphone.silent = true;
		hold(joke);
		sleep(900);
		touch(joke.recordButton, MotionEvent.ACTION_UP, 5, 5);
		AppHarness.waitForToast("请检查网络连接..");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, myJokes("13800000005"));
	}

	@Test
	public void aBusyMicrophoneOrALiftRightAfterTheStartLeavesNoRecording() {
		AppHarness.login("13800000005");
		JokeActivity joke = open();
		joke.change(null);
		// Kept so the test can show that no new dialog was created while start kept failing.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		Microphone.busy = true;
		touch(joke.recordButton, MotionEvent.ACTION_DOWN, 5, 5);
		idle(1000);
		touch(joke.recordButton, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(before, ShadowDialog.getLatestDialog());

		Microphone.busy = false;
		// Idling exactly the long-press timeout starts recording with the clock at the start time;
		// the immediate release makes Microphone.stop throw, which the app must report as too
		// short with no file left.
		touch(joke.recordButton, MotionEvent.ACTION_DOWN, 5, 5);
		idle(ViewConfiguration.getLongPressTimeout());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		touch(joke.recordButton, MotionEvent.ACTION_UP, 5, 5);
		assertEquals("录音时间过短", recordHint());
		assertEquals(0, recordings(joke));
	}

	@Test
	public void aVoiceClipSlowToLoadLeavesTheScreenFreeInJokesAndMyJokes() {
		AppHarness.login("13800000001");
		JokeActivity joke = open();
		String url = (String) row(joke, 1).get("content");
		// The clip lasts 3000 ms and takes 2000 ms to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 2000));
		TextView record = (TextView) rowView(joke, 1).findViewById(R.id.tv_jokelist_record);
		long tap = SystemClock.uptimeMillis();
		record.performClick();
		// An unchanged uptime shows the tap returned without waiting for preparation.
		assertEquals(tap, SystemClock.uptimeMillis());
		idle(2000);
		// After preparation the label shows the duration in whole seconds, 3000 ms as 3'; the
		// my-jokes row shows the same number without the mark.
		assertEquals("3'", record.getText().toString());

		JokeMyActivity my = Robolectric.buildActivity(JokeMyActivity.class).setup().get();
		AppHarness.waitFor(() -> my.listView.getVisibility() == View.VISIBLE);
		TextView myRecord = (TextView) my.myJokeAdapter.getView(0, null, my.listView).findViewById(R.id.tv_myjokelist_record);
		tap = SystemClock.uptimeMillis();
		myRecord.performClick();
		assertEquals(tap, SystemClock.uptimeMillis());
		idle(2000);
		assertEquals("3", myRecord.getText().toString());
	}

	@Test
	public void aVoiceJokePlaysAndASecondTapPausesAndResumes() throws Exception {
		JokeActivity joke = open();
		assertEquals("1", row(joke, 1).get("type"));
		String url = (String) row(joke, 1).get("content");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The adapter's player is private; reflection reaches it so its shadow's state can be
		// checked after each tap.
		Field field = JokeListAdapter.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(joke.jokeAdapter));

		TextView record = (TextView) rowView(joke, 1).findViewById(R.id.tv_jokelist_record);
		assertEquals(View.VISIBLE, record.getVisibility());
		// Taps cycle the one player: the first starts playback once prepared, the second pauses,
		// the third resumes the same source.
		record.performClick();
		idle(100);
		assertEquals("3'", record.getText().toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		record.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		record.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(url), player.getDataSource());
	}

	@Test
	public void praiseNeedsLoginAndTogglesTheCountKeptPerUser() {
		JokeActivity loggedOut = open();
		// Praise is refused without a session, sending the user to LoginActivity for a result.
		rowView(loggedOut, 0).findViewById(R.id.tv_jokelist_praisenum).performClick();
		AppHarness.waitForToast("请登录");
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivityForResult().intent.getComponent().getClassName());

		AppHarness.login("13800000001");
		JokeActivity joke = open();
		// In the seeded data this user already praises row 0, so the first tap removes it and the
		// count goes from 2 to 1.
		assertEquals("1", row(joke, 0).get("ispraise"));
		TextView count = (TextView) rowView(joke, 0).findViewById(R.id.tv_jokelist_praisenum);
		assertEquals("2", count.getText().toString());
		count.performClick();
		AppHarness.waitForToast("已取消点赞");
		// The adapter stores the new count as an Integer, and a freshly opened list's ispraise
		// shows the backend kept the change for this user.
		assertEquals(1, row(joke, 0).get("praise_num"));
		assertEquals("1", ((TextView) rowView(joke, 0).findViewById(R.id.tv_jokelist_praisenum)).getText().toString());
		assertEquals("0", row(open(), 0).get("ispraise"));

		count.performClick();
		AppHarness.waitForToast("点赞成功");
		assertEquals(2, row(joke, 0).get("praise_num"));
		assertEquals("1", row(open(), 0).get("ispraise"));
	}

	@Test
	public void shareOpensShareActivityWithTheJoke() {
		JokeActivity joke = open();
		rowView(joke, 1).findViewById(R.id.iv_jokelist_share).performClick();
		Intent share = shadowOf(joke).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// type 4 marks a joke share and the url is built from the joke id; media is 1 for the
		// voice joke in row 1 and 0 for row 0.
		assertEquals("4", share.getStringExtra("type"));
		assertEquals("http://share.example/joke/detail?id=2", share.getStringExtra("url"));
		assertEquals("1", share.getStringExtra("media"));
		assertEquals(row(joke, 1).get("content"), share.getStringExtra("content"));
		rowView(joke, 0).findViewById(R.id.iv_jokelist_share).performClick();
		assertEquals("0", shadowOf(joke).getNextStartedActivity().getStringExtra("media"));
	}
}
