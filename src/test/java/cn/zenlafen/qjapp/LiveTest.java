/*
 * Tests the live TV screen against a freshly reset backend: the first channel playing beside two
 * side channels, their read counts, full-screen toggling, the paged comment list, posting a
 * comment and sharing. open keeps the ActivityController in a field so tearDown can take the
 * activity through pause, stop and destroy after each test, which means every test must call open.
 * live reads channel data straight from the backend to check effects on the server.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class LiveTest {
	ActivityController<LiveActivity> controller;

	@Before
	public void setUp() {
		AppHarness.freshBackend();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	LiveActivity open() {
		controller = Robolectric.buildActivity(LiveActivity.class).setup();
		LiveActivity a = controller.get();
		// Loading ends once the comment adapter is set and the progress bar is hidden.
		AppHarness.waitFor(() -> a.commentList.getAdapter() != null && a.loadingBar.getVisibility() != View.VISIBLE);
		return a;
	}

	static JSONObject live(int row) throws Exception {
		return ItemTest.call(R.string.livelist, new JSONObject(), "").getJSONArray("list").getJSONObject(row);
	}

	@Test
	public void liveTvPlaysTheFirstChannelOpensSideChannelsAndGoesFullScreen() throws Exception {
		LiveActivity a = open();
		assertEquals(ItemTest.CLIP, shadowOf(a.videoView).getVideoURIString());
		assertEquals("生活频道", a.liveName2.getText().toString());
		assertEquals("文化频道", a.liveName3.getText().toString());
		assertEquals("256次播放", a.countText.getText().toString());
		String comments = ItemTest.rows(a.commentList);
		assertTrue(comments, comments.contains("信号很清楚") && comments.contains("晚上好") && comments.contains("没有了.."));

		a.leftLayout.performClick();
		// peek leaves the Intent queued so AppHarness.next can still take it.
		Intent web = shadowOf(a).peekNextStartedActivity();
		assertEquals(Backend.BASE + "/page/live/2", web.getStringExtra("url"));
		assertEquals("生活频道", web.getStringExtra("title"));
		AppHarness.next(a, WebViewActivity.class);
		// Opening a side channel raises its read count on the server asynchronously, so the check
		// polls; checked exceptions are wrapped because the condition cannot throw them.
		AppHarness.waitFor(() -> {
			try {
				return live(1).getInt("read_num") == 513;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		a.rightLayout.performClick();
		assertEquals("文化频道", shadowOf(a).getNextStartedActivity().getStringExtra("title"));

		// Each tap flips between full screen and normal; in full screen the back key is consumed
		// and restores portrait with the header shown.
		a.fullButton.performClick();
		assertEquals("还原", a.fullButton.getText().toString());
		assertEquals(View.GONE, a.headLayout.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		a.fullButton.performClick();
		assertEquals("全屏", a.fullButton.getText().toString());
		assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
		a.fullButton.performClick();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("全屏", a.fullButton.getText().toString());
		assertEquals(View.VISIBLE, a.headLayout.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
	}

	@Test
	public void liveCommentsPageOn() throws Exception {
		String sid = Backend.session("13800000003");
		// 29 comments plus the two seeded ones make 31: a full first page of 30 and one more on
		// page 2.
		for (int i = 0; i < 29; i++) {
			JSONObject body = new JSONObject().put("live_id", "1").put("content", "直播" + i).put("sessionid", sid);
			// res 2 is the answer the comment call must give for each post.
			assertEquals("2", ItemTest.call(R.string.livecomment, body, "content=直播" + i + "&live_id=1&sessionid=" + sid).getString("res"));
		}
		LiveActivity a = open();
		assertEquals(30, a.liveList.size());
		a.footView.performClick();
		// page reaches 2 and the footer spinner hides once the second page is appended.
		AppHarness.waitFor(() -> a.page == 2 && a.footProgressBar.getVisibility() == View.GONE);
		assertEquals(31, a.liveList.size());
		assertEquals("没有了..", a.footText.getText().toString());
	}

	@Test
	public void postingALiveCommentNeedsTextAndALoginAndSharingOpensTheShareScreen() throws Exception {
		LiveActivity a = open();
		// Empty text is rejected before the login check, so this first toast is not the login one.
		a.comment(null);
		AppHarness.waitForToast("评论不能为空");
		a.commentInput.setText("信号不错");
		a.comment(null);
		AppHarness.waitForToast("请登录");
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		AppHarness.login("13800000001");
		shadowOf(a).receiveResult(login, 2, null);
		a.comment(null);
		AppHarness.waitForToast("评论成功");
		assertEquals("", a.commentInput.getText().toString());
		// The new comment heads the first page, so the list is newest first.
		JSONObject page = ItemTest.call(R.string.livecommentlist, new JSONObject().put("idx", 1).put("live_id", "1"), "idx=1&live_id=1");
		assertEquals("信号不错", page.getJSONArray("list").getJSONObject(0).getString("content"));

		a.share(null);
		Intent share = shadowOf(a).peekNextStartedActivity();
		assertEquals("3", share.getStringExtra("type"));
		AppHarness.next(a, ShareActivity.class);
	}
}
