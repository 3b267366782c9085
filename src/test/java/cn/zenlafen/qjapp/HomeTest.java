/*
 * Exercises the home tab that MainActivity shows first: the banner pager, the eight-tile icon
 * grid, the news list and the scrolling digest line, each filled once the local backend replies.
 * Each test gets a fresh backend and a new MainActivity, then waits for the piece it checks before
 * tapping it. Taps are checked through started(), which pops the next intent the application was
 * asked to start. The remaining tests cover the web view screen, the image loader's failure and
 * blocking rules, UTF-8 stream reading and the GIF test screen.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.zenlafen.qjapp.utils.HttpUtil;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

/** The home tab (issue 3, jobs 1-4) started as MainActivity's first tab, the web and GIF screens (7, 9), the loader mends. */
@RunWith(AppTestRunner.class)
public class HomeTest {

	MainActivity main;
	HeadPageActivity home;

	@Before
	public void setUp() {
		AppHarness.freshBackend();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("headpage", main.tabHost.getCurrentTabTag());
		home = (HeadPageActivity) AppHarness.tab(main, "headpage");
	}

	/** The next screen the app asked for: its class and intent. */
	static Intent started(Class<?> expected) {
		// Pops the intent from the application's queue, so two clicks need two calls in order; if
		// nothing was started, getComponent on the null intent fails the test.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The banner page whose picture is, or is not, a GIF. */
	View bannerPage(boolean gif) {
		ViewPager pager = home.viewPager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// A picture page keeps its URL as the image view's tag, and a GIF page leaves it null.
			// With gif = true, a page with a null tag gives picture = false, which differs from
			// gif, so that page is returned.
			boolean picture = page.findViewById(R.id.iv_adapter_headpagelist).getTag() != null;
			if (picture != gif) {
				return page;
			}
		}
		throw new AssertionError("no such page");
	}

	@Test
	public void bannerPlaysTheGifAndOpensThePageOrTheVideoByType() {
		AppHarness.waitFor(() -> home.viewPager.getAdapter() != null);
		assertEquals(3, home.viewPager.getAdapter().getCount());
		assertEquals(View.VISIBLE, home.viewPager.getVisibility());
		// The pager is shown and its spinner hidden once three pages load; the GIF view turns
		// visible only after its download, hence the wait.
		assertEquals(View.INVISIBLE, home.viewPagerProgress.getVisibility());

		View gifPage = bannerPage(true);
		AppHarness.waitFor(() -> gifPage.findViewById(R.id.gv_adapter_headpagelist).getVisibility() == View.VISIBLE);
		gifPage.findViewById(R.id.iv_adapter_headpagelist).performClick();
		assertEquals(Backend.BASE + "/page/ad/4", started(WebViewActivity.class).getStringExtra("url"));

		View videoPage = bannerPage(false);
		// The picture page hides its GIF view entirely, GONE rather than INVISIBLE, and its click
		// starts the video screen instead of a web page.
		assertEquals(Backend.BASE + "/media/img/banner-2.png", videoPage.findViewById(R.id.iv_adapter_headpagelist).getTag());
		assertEquals(View.GONE, videoPage.findViewById(R.id.gv_adapter_headpagelist).getVisibility());
		videoPage.findViewById(R.id.iv_adapter_headpagelist).performClick();
		assertEquals(Backend.BASE + "/media/video/clip.mp4", started(VideoViewActivity.class).getStringExtra("url"));
	}

	/** Tile i of the icon grid, as the grid shows it. */
	View tile(int i) {
		GridView grid = home.gridView;
		return grid.getAdapter().getView(i, null, grid);
	}

	@Test
	public void iconGridShowsEightTilesThatOpenTheirScreens() {
		AppHarness.waitFor(() -> home.gridView.getAdapter() != null);
		assertEquals(View.VISIBLE, home.gridView.getVisibility());
		assertEquals(8, home.gridView.getAdapter().getCount());
		String labels = "";
		for (int i = 0; i < 8; i++) {
			labels += ((TextView) tile(i).findViewById(R.id.tv_icon_adapter)).getText() + " ";
		}
		assertEquals("投诉 节目 砍价 秒杀 游戏 直播 名医馆 段子 ", labels);

		// Aligned by index with the labels above. A null skips 节目, which switches tabs and is
		// checked last. While logged out, 砍价 and 秒杀 lead to LoginActivity.
		Class<?>[] screens = {UploadActivity.class, null, LoginActivity.class, LoginActivity.class,
				GameActivity.class, LiveActivity.class, DoctorActivity.class, JokeActivity.class};
		for (int i = 0; i < 8; i++) {
			if (screens[i] != null) {
				tile(i).findViewById(R.id.iv_icon_adapter).performClick();
				started(screens[i]);
			}
		}
		// logged in, 砍价 and 秒杀 open their own screens
		AppHarness.login("13800000001");
		tile(2).findViewById(R.id.iv_icon_adapter).performClick();
		started(KjActivity.class);
		tile(3).findViewById(R.id.iv_icon_adapter).performClick();
		started(MsActivity.class);

		// 节目 switches MainActivity to the columns tab
		tile(1).findViewById(R.id.iv_icon_adapter).performClick();
		// The tab is read only after the main looper has run whatever the click queued there.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("columns", main.tabHost.getCurrentTabTag());
		assertEquals(R.id.iv_main_tab_columns, main.selectedTabId);
	}

	@Test
	public void newsListShowsTitleTimeAndReadsAndOpensTheNews() {
		AppHarness.waitFor(() -> home.listView.getAdapter() != null);
		ListView list = home.listView;
		// Row 0 is built straight from the adapter, with its image URL kept as the tag. Tapping it
		// hands the news id, title and picture URL to NewsActivity as string extras.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("城市文化节周末开幕\n2024-05-20 09:30\n128阅读\n", AppHarness.texts(row));
		assertEquals(Backend.BASE + "/media/img/news-1.png", row.findViewById(R.id.iv_news_adapter).getTag());
		row.performClick();
		Intent intent = started(NewsActivity.class);
		assertEquals("1", intent.getStringExtra("news_id"));
		assertEquals("城市文化节周末开幕", intent.getStringExtra("title"));
		assertEquals(Backend.BASE + "/media/img/news-1.png", intent.getStringExtra("pic"));
	}

	@Test
	public void digestLineScrollsTheDigestAndOpensItsPage() {
		AppHarness.waitFor(() -> home.headerText.getText().length() > 0);
		assertTrue(home.headerText.getText().toString().startsWith("今日要闻：城市文化节周末开幕"));
		// A marquee TextView scrolls only while focused or selected, so the line must hold focus.
		// Tapping it opens digest page 0 under a fixed title.
		assertTrue(home.headerText.isFocused());
		home.headerText.performClick();
		Intent intent = started(WebViewActivity.class);
		assertEquals(Backend.BASE + "/page/digest/0", intent.getStringExtra("url"));
		assertEquals("潮头条", intent.getStringExtra("title"));
	}

	@Test
	public void replyCodesShowTheirMessages() throws Exception {
		AppHarness.waitFor(() -> home.listView.getAdapter() != null && home.gridView.getAdapter() != null);
		// Each pair is a reply code and the toast it must raise. Message what 0 stands for a
		// failed request, and what 1 carries the parsed reply object.
		String[][] codes = {{"0", "接口失败"}, {"1", "参数错误"}, {"3", "签名错误"}, {"4", "登录过期"}};
		Handler[] handlers = {home.adListHandler, home.iconListHandler, home.newsListHandler, home.newsDigestHandler};
		// Each toast is awaited before the next message is sent, so every code's message is seen
		// on its own.
		for (Handler h : handlers) {
			h.sendEmptyMessage(0);
			AppHarness.waitForToast("请检查网络连接..");
			for (String[] code : codes) {
				h.obtainMessage(1, new JSONObject().put("res", code[0])).sendToTarget();
				AppHarness.waitForToast(code[1]);
			}
			if (h == home.iconListHandler) {
				continue; // the icon grid reads its keys lazily, tile by tile
			}
			// a success reply without its fields
			h.obtainMessage(1, new JSONObject().put("res", "2")).sendToTarget();
			AppHarness.waitForToast("返回数据错误");
		}
	}

	@Test
	public void webViewShowsItsPageGoesBackThroughHistoryAndPlaysVideoFullScreen() {
		String url = Backend.BASE + "/page/digest/0";
		// Built with url and title extras as the home screen's taps pass them. Finishing the page
		// load by hand through the WebViewClient hides the waiting view.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("url", url).putExtra("title", "潮头条")).setup().get();
		assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
		assertEquals("潮头条", web.titleView.getText().toString());
		shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, url);
		assertEquals(View.INVISIBLE, web.waitView.getVisibility());

		// full-screen web video: shown over the page, back leaves it
		boolean[] hidden = {false};
		// The back key must hide the video container, call the custom view's callback, drop
		// customView and show the page content again, reporting the key as handled.
		web.chromeClient.onShowCustomView(new View(web), () -> hidden[0] = true);
		assertEquals(View.VISIBLE, web.videoContainer.getVisibility());
		assertEquals(View.INVISIBLE, web.contentContainer.getVisibility());
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(hidden[0]);
		assertNull(web.customView);
		assertEquals(View.VISIBLE, web.contentContainer.getVisibility());

		// back goes through the history first, then closes
		shadowOf(web.webView).pushEntryToHistory(url);
		shadowOf(web.webView).pushEntryToHistory(url + "?next");
		web.back(null);
		assertTrue(!web.isFinishing());
		web.back(null);
		assertTrue(web.isFinishing());
		WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
		// Without a title extra the screen shows its default title.
		assertEquals("详情", other.titleView.getText().toString());
		other.close(null);
		assertTrue(other.isFinishing());
	}

	@Test
	public void aFailedImageDownloadLeavesNoFileIsTriedAgainAndLongChineseRepliesStayWhole() throws Exception {
		ImageRequest request = new ImageRequest();
		// The /none/ path draws a failed download; System.nanoTime makes the URL unique, so no
		// earlier file or cache entry can answer it.
		request.url = Backend.BASE + "/none/" + System.nanoTime() + ".png";
		boolean[] done = {false, false};
		request.callback = (bitmap, url, firstTime) -> done[0] = true;
		ImageLoader.getInstance().loadImage(request);
		AppHarness.waitFor(() -> done[0]);
		// On failure the callback still runs but no path is set. The same URL asked for again must
		// be fetched again and reported with firstTime true, and no file named after its MD5 may
		// remain.
		assertNull(request.path);
		ImageRequest again = new ImageRequest(); // the same picture asked for again is fetched again, and answered
		again.url = request.url;
		again.callback = (bitmap, url, firstTime) -> done[1] = firstTime;
		ImageLoader.getInstance().loadImage(again);
		AppHarness.waitFor(() -> done[1]);
		StringBuilder name = new StringBuilder(); // ImageLoader's file name: the url's MD5, digits unpadded
		for (byte b : MessageDigest.getInstance("MD5").digest(request.url.getBytes())) {
			name.append(Integer.toHexString(b & 0xFF));
		}
		assertTrue(!new File("/data/data/cn.zenlafen.qjapp/imgs", name + ".png").exists());

		String text = "{\"digest\":\"" + "城市文化节".repeat(100) + "\"}"; // 1 KB chunks split its characters
		// The text is 11 ASCII bytes, then 500 characters of 3 UTF-8 bytes each, then 2 more, 1513
		// bytes in all. Byte 1024 falls 1013 bytes into the Chinese part, and 1013 is not a
		// multiple of 3, so a character straddles the edge.
		assertEquals(text, HttpUtil.readStream(new ByteArrayInputStream(text.getBytes("UTF-8"))).toString());
	}

	@Test
	public void loadingAnImageDoesNotWaitForADownloadThatIsRunning() throws Exception {
		ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); // takes the request, never answers
		ImageRequest first = new ImageRequest();
		first.url = "http://127.0.0.1:" + slow.getLocalPort() + "/slow.png";
		ImageLoader.getInstance().loadImage(first);
		// accept returns once the loader has connected; the 5 s timeout fails the test instead of
		// hanging if it never does.
		slow.setSoTimeout(5000);
		Socket held = slow.accept();
		Runnable release = () -> {
			try {
				slow.close();
				held.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		};
		CompletableFuture.runAsync(release, CompletableFuture.delayedExecutor(3, TimeUnit.SECONDS)); // so a blocked call returns
		ImageRequest next = new ImageRequest();
		next.url = Backend.BASE + "/none/" + System.nanoTime() + ".png";
		long start = System.currentTimeMillis();
		ImageLoader.getInstance().loadImage(next);
		// Only the loadImage call is timed. Returning in under a second while the first download
		// sits blocked shows the second request is not queued behind it; release.run then frees
		// the socket at once.
		long took = System.currentTimeMillis() - start;
		release.run();
		assertTrue("loadImage took " + took + " ms", took < 1000);
	}

	@Test
	public void gifTestScreenShowsItsGif() {
		GifTestActivity gifTest = Robolectric.buildActivity(GifTestActivity.class).setup().get();
		AppHarness.waitFor(() -> gifTest.gifView.getVisibility() == View.VISIBLE);
		// The GIF address must point at the loopback backend, so the wait above depends only on
		// the local server.
		assertTrue(gifTest.getString(R.string.giftest_url).startsWith("http://127.0.0.1:"));
	}
}
