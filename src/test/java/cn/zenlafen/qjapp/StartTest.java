/*
 * Follows the app's start path and main screen: StartActivity finishes into WelcomeActivity, whose
 * ad pager shows enter only on its last page, and enter opens MainActivity with its five tabs. It
 * also checks the network toast when the server is down, and that MainActivity restores the saved
 * session and switches tabs on the jump_to_columns broadcast. setUp resets the backend for each
 * test.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppHarness.freshBackend();
	}

	@Test
	public void startOpensWelcomeWhoseLastAdPageEntersMain() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// StartActivity leaves by finishing itself, so the welcome screen is looked for only after
		// that.
		AppHarness.waitFor(start::isFinishing);
		WelcomeActivity welcome = AppHarness.next(start, WelcomeActivity.class);

		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		AppHarness.waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Idling the looper after the page change lets the pager lay out its pages before their
		// enter buttons are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View lastEnter = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.tv_adapter_adlist_enter);
			if (enter.getVisibility() == View.VISIBLE) {
				assertTrue("only the last page shows enter", lastEnter == null);
				lastEnter = enter;
			}
		}
		lastEnter.performClick();
		assertTrue(welcome.isFinishing());
		MainActivity main = AppHarness.next(welcome, MainActivity.class);
		// The flag is set once the main screen is up; PushTest relies on it to choose the
		// notification route.
		assertTrue(MainActivity.appRunning);
		// The grandparent of the home tab button is the whole tab bar, so its texts list the five
		// tabs in order.
		String bar = AppHarness.texts((View) main.findViewById(R.id.iv_main_tab_headpage).getParent().getParent());
		assertEquals("首页\n栏目\n商城\n服务\n我的\n", bar);
		assertTrue(AppHarness.tab(main, "service") instanceof ServiceActivity);
	}

	@Test
	public void welcomeWithoutNetworkAsksToCheckIt() {
		Backend.stop();
		try {
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			AppHarness.waitForToast("请检查网络连接..");
		} finally {
			Backend.start();
		}
	}

	@Test
	public void mainRestoresTheSavedSessionAndSwitchesTabsOnBroadcast() {
		String sid = AppHarness.login("13800000001");
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Only the in-memory session is cleared; MainActivity must bring it back from what login
		// saved, and the token and score come back with it.
		app.setSessionId(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHarness.waitFor(() -> "江小鱼".equals(app.getNickname()));
		assertEquals(sid, app.getSessionId());
		assertEquals(sid, app.getToken());
		assertEquals(Integer.valueOf(1000), app.getScore());

		TabHost tabs = main.tabHost;
		main.findViewById(R.id.iv_main_tab_service).performClick();
		assertEquals("service", tabs.getCurrentTabTag());
		assertEquals(R.id.iv_main_tab_service, main.selectedTabId);
		// Message 88 selects the home tab and 137 the columns tab; each broadcast is handled only
		// once the main looper idles.
		main.sendBroadcast(new Intent("jump_to_columns").putExtra("msg", 88));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.id.iv_main_tab_headpage, main.selectedTabId);
		main.sendBroadcast(new Intent("jump_to_columns").putExtra("msg", 137));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.id.iv_main_tab_columns, main.selectedTabId);
	}
}
