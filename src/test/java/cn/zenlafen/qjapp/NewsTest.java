/*
 * Tests the news article screen and its neighbours. A home list row opens NewsActivity, which
 * loads the detail and comments, shows praise and read counts, and caches the picture for sharing.
 * Comments page in thirties behind a footer; posting a comment and praising need a login and
 * survive reopening. open builds the activity with the same extras a home row passes and waits
 * until the detail is shown, and comment reads a row's text from the comment list. The last test
 * opens a complaint's pictures full screen.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		AppHarness.freshBackend();
	}

	/** NewsActivity as a home list row opens it (NewsItemClickListener's extras), once detail and comments are in. */
	static NewsActivity open(String id, String pic, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
				.putExtra("news_id", id).putExtra("pic", pic).putExtra("title", title);
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		// The read count text gains its digits only when the detail arrives; for example, 阅读129
		// has length 5, past the limit of 3.
		AppHarness.waitFor(() -> news.loadingBar.getVisibility() == View.GONE && news.readCountView.getText().toString().length() > 3);
		return news;
	}

	static String comment(NewsActivity news, int row) {
		// Rows of commentList are maps keyed by column name; content holds the comment text.
		return (String) ((Map) news.commentList.get(row)).get("content");
	}

	@Test
	public void aHomeListRowOpensTheArticleWhichCachesItsPictureForSharing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HeadPageActivity home = (HeadPageActivity) AppHarness.tab(main, "headpage");
		AppHarness.waitFor(() -> home.listView.getAdapter() != null);
		home.listView.getAdapter().getView(0, null, home.listView).performClick();
		// The row starts the article from the application context, so its intent is read from the
		// application's shadow rather than from the home tab.
		Intent row = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, row).setup().get();
		AppHarness.waitFor(() -> news.loadingBar.getVisibility() == View.GONE && news.readCountView.getText().toString().length() > 3);
		assertEquals("城市文化节周末开幕", news.titleView.getText().toString());
		assertEquals("1", news.praiseCountView.getText().toString());
		assertEquals("阅读129", news.readCountView.getText().toString());
		assertEquals(Backend.BASE + "/page/news/1", shadowOf(news.webView).getLastLoadedUrl());
		// shareImagePath is set only after the picture is cached, and the share intent below
		// passes that file as pic.
		AppHarness.waitFor(() -> news.shareImagePath != null);
		assertTrue(new File(news.shareImagePath).length() > 0);

		news.share(null);
		Intent share = shadowOf(news).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("5", share.getStringExtra("type"));
		// The shared link is the article's public address, which differs from the page URL loaded
		// into the web view.
		assertEquals("http://news.example/qjapp/news/info?id=1", share.getStringExtra("url"));
		assertEquals("城市文化节周末开幕", share.getStringExtra("content"));
		assertEquals(news.shareImagePath, share.getStringExtra("pic"));
	}

	@Test
	public void aPictureThatIsNotThereLeavesNoCachedFile() {
		// one the server answers 404, one on a port where no server listens
		for (String pic : new String[] {Backend.BASE + "/media/none/news-" + System.nanoTime() + ".png", "http://127.0.0.1:1/news-" + System.nanoTime() + ".png"}) {
			NewsActivity news = open("2", pic, "");
			assertEquals("地铁三号线开始试运行", news.titleView.getText().toString());
			File cached = new File("/data/data/cn.zenlafen.qjapp/imgs", NewsActivity.md5(pic.getBytes()) + ".png");
			AppHarness.waitFor(() -> !cached.exists());
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			assertFalse(pic, cached.exists());
			// When the picture fails, no share image is set, so sharing falls back to the default
			// icon.
			assertEquals(null, news.shareImagePath);
		}
	}

	@Test
	public void commentsComeThirtyAPageAndTheFooterLoadsTheRest() {
		String sid = Backend.session("13800000003");
		// Thirty-one comments are posted on top of the fixture's, each answering res 2.
		for (int i = 1; i <= 31; i++) {
			assertEquals("2", AppHarness.post("newscomment", "news_id", "2", "content", "第" + i + "条", "sessionid", sid).optString("res"));
		}
		NewsActivity news = open("2", null, "地铁三号线开始试运行");
		// The first page holds 30 rows with the newest first, so the 31st post is row 0.
		assertEquals(30, news.commentList.size());
		assertEquals("第31条", comment(news, 0));
		assertTrue(news.footView.isClickable());
		assertEquals(1, news.commentListView.getFooterViewsCount());

		news.footView.performClick();
		// The footer fetches the rest: the 31st post that did not fit, plus one older fixture
		// comment, makes 32. After that the footer is removed and no longer clickable.
		AppHarness.waitFor(() -> news.commentList.size() == 32);
		assertEquals("终于等到了！", comment(news, 31));
		assertEquals("没有了..", news.footTextView.getText().toString());
		assertFalse(news.footView.isClickable());
		assertEquals(0, news.commentListView.getFooterViewsCount());
		ListAdapter rows = news.commentListView.getAdapter();
		assertTrue(AppHarness.texts(rows.getView(31, null, news.commentListView)).contains("终于等到了！"));
	}

	@Test
	public void postingACommentChecksTextAndLoginThenShowsItOnReadingAgain() {
		NewsActivity news = open("1", null, "城市文化节周末开幕");
		assertEquals("没有了..", news.footTextView.getText().toString());
		news.comment(null);
		AppHarness.waitForToast("评论不能为空");

		// The padding is trimmed before sending; the saved comment reads 好消息 with no spaces.
		news.commentInput.setText("  好消息  ");
		news.comment(null);
		AppHarness.waitForToast("请登录");
		Intent login = shadowOf(news).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		AppHarness.login("13800000002");
		// Result code 2 from the login screen is delivered so the screen can continue; the next
		// comment then goes out with the new session.
		shadowOf(news).receiveResult(login, 2, null);
		news.comment(null);
		AppHarness.waitForToast("评论成功");
		assertEquals("", news.commentInput.getText().toString());

		NewsActivity again = open("1", null, "城市文化节周末开幕");
		// The new comment is the newest, so reopening shows it first, under the nickname of the
		// user who posted it.
		assertEquals(3, again.commentList.size());
		assertEquals("好消息", comment(again, 0));
		assertEquals("白云", ((Map) again.commentList.get(0)).get("user_nick"));
	}

	@Test
	public void praiseAndUnpraiseMoveTheCountAndTheStateIsKeptPerUser() {
		NewsActivity loggedOut = open("1", null, "");
		loggedOut.praise(null);
		AppHarness.waitForToast("请登录");
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivityForResult().intent.getComponent().getClassName());

		AppHarness.login("13800000001");
		NewsActivity news = open("1", null, "");
		// praiseStatus 0 means this user has not praised the article and 1 that they have; the
		// count moves from 1 to 2 and back.
		assertEquals("0", news.praiseStatus);
		news.findViewById(R.id.tv_news_praisenum).performClick();
		AppHarness.waitForToast("点赞成功");
		assertEquals("2", news.praiseCountView.getText().toString());

		NewsActivity again = open("1", null, "");
		assertEquals("1", again.praiseStatus);
		assertEquals("2", again.praiseCountView.getText().toString());
		again.praise(null);
		AppHarness.waitForToast("已取消赞");
		assertEquals("1", again.praiseCountView.getText().toString());
		assertEquals("0", open("1", null, "").praiseStatus);
	}

	@Test
	public void aComplaintsPicturesOpenFullScreenOnePageEachAndATapCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class).putExtra("complaint_id", "1");
		ComplaintDetailActivity detail = Robolectric.buildActivity(ComplaintDetailActivity.class, intent).setup().get();
		AppHarness.waitFor(() -> detail.nameText.getText().length() > 0);
		detail.picLayout.performClick();
		PicturesActivity pictures = AppHarness.next(detail, PicturesActivity.class);
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.vp_pictures);
		assertEquals(2, pager.getAdapter().getCount());
		// Idling the main looper lets the pager create its page views before the first page is
		// looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View page = pager.getChildAt(0).findViewById(R.id.iv_adapter_picslist);
		assertNotNull(page);
		page.performClick();
		assertTrue(pictures.isFinishing());
	}
}
