/*
 * Builds TradeActivity under Robolectric after freshBackend() runs before each test: once with a
 * nickname and the session from login(...) set on MyApplication, expecting the web view to show
 * with the progress bar hidden and shop_url loaded, and once with neither set, expecting the
 * progress bar to stay and no URL to load.
 */
package cn.zenlafen.qjapp;

import static cn.zenlafen.qjapp.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The shop tab: the user is signed in to the shop through the stand-in, then the shop page shows. */
@RunWith(AppTestRunner.class)
public class TradeTest {

	@Before
	public void setUp() {
		freshBackend();
	}

	@Test
	public void signsInThenShowsTheShop() {
		String sid = login("13800000001");
		MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
		app.setNickname("江小鱼");
		app.setToken(sid);
		TradeActivity a = Robolectric.buildActivity(TradeActivity.class).setup().get();
		waitFor(() -> a.webView.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, a.progressBar.getVisibility());
		assertEquals(a.getString(R.string.shop_url), shadowOf(a.webView).getLastLoadedUrl());
	}

	@Test
	public void withoutAUserTheShopStaysClosed() throws Exception {
		TradeActivity a = Robolectric.buildActivity(TradeActivity.class).setup().get();
		// Twenty rounds of idling the main looper with a 50 ms sleep give other work about a
		// second to finish, so the checks below see that the shop never opened, not just that it
		// had not opened yet.
		for (int i = 0; i < 20; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		assertNull(shadowOf(a.webView).getLastLoadedUrl());
	}
}
