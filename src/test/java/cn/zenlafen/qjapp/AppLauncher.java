/*
 * Drives the app from its launch intent through each screen it opens by itself, printing each
 * screen's visible texts and latest toast. Each pass starts a screen, waits up to five seconds for
 * it to start another, and follows that intent. A welcome screen that starts nothing is paged to
 * its end and its enter button tapped. A main screen has each of its tabs started and printed. The
 * run ends when a screen starts nothing more.
 */
package cn.zenlafen.qjapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The host that starts the app, as a device's launcher would: the backend stand-in, then the launcher activity and
 * each screen the app opens by itself, printing what each screen shows. On the welcome screen it taps "enter" as the
 * user does, and on the main screen it shows each tab. Not a test: `mvn test` does not run it (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() {
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		// This is the intent a home screen uses, so the run begins at the app's launcher activity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity screen = start(intent);
			intent = nextScreen(screen);
			if (intent == null && screen instanceof WelcomeActivity) {
				intent = enter((WelcomeActivity) screen);
			}
			if (screen instanceof MainActivity) {
				MainActivity main = (MainActivity) screen;
				// Tabs are printed after the main screen's next intent has been read; tags the
				// host lacks are skipped.
				for (String tag : new String[] {"headpage", "columns", "trade", "service", "mine"}) {
					if (shadowOf(main.tabHost).getSpecByTag(tag) != null) {
						System.out.println("-- tab " + tag);
						show(AppHarness.tab(main, tag));
					}
				}
			}
		}
	}

	private static Activity start(Intent intent) {
		try {
			// asSubclass throws ClassCastException if the intent names a class that is not an
			// Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return show(Robolectric.buildActivity(type, intent).setup().get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the screen load for a while, then prints its texts and its latest toast. */
	private static Activity show(Activity screen) {
		settle(2000);
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.print(AppHarness.texts(screen.getWindow().getDecorView()));
		// The latest toast of the whole run is printed, so it may come from an earlier screen.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		}
		return screen;
	}

	/** The screen this one opens by itself within a few seconds, or null. */
	private static Intent nextScreen(Activity screen) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// Each round idles the main looper, so messages a screen posted with a delay can run
			// and start the next screen.
			settle(50);
		}
		return null;
	}

	/** The user's tap on "enter", on the welcome screen's last page. */
	private static Intent enter(WelcomeActivity welcome) {
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		if (pager.getAdapter() == null) {
			return null;
		}
		System.out.println("(pages) " + pager.getAdapter().getCount());
		// Jumping to the last page and then settling lets the pager lay out that page's view.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle(100);
		// The pager keeps neighbouring pages as children too, so the page is found by whose enter
		// view is visible rather than by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.tv_adapter_adlist_enter);
			if (enter.getVisibility() == View.VISIBLE) {
				System.out.println("(tap) " + ((android.widget.TextView) enter).getText());
				enter.performClick();
				return shadowOf(welcome).getNextStartedActivity();
			}
		}
		return null;
	}

	private static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early instead of failing the run.
				return;
			}
		}
	}
}
