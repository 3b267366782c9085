/*
 * Helpers shared by the app's Robolectric tests. They reset the test backend, pump the main looper
 * until background requests have answered, and log a user in without the login screen. They also
 * follow the intents screens start, seed rows through signed posts, and read the text a view tree
 * shows. waitFor is the single polling loop the other wait helpers build on. Album and NoPathAlbum
 * are content providers that tests register to answer the picture picker's queries.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.MediaStore;
import android.net.Uri;
import android.database.MatrixCursor;
import android.database.Cursor;
import android.content.ContentValues;
import android.content.ContentProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test host helpers: the backend stand-in, waiting for the app's background work, following started screens. */
public final class AppHarness {

	private AppHarness() {
	}

	/** Starts the backend stand-in (once) with a fresh store from its seed. */
	public static void freshBackend() {
		Backend.start();
		// Resetting on every call means each test starts from the seed rows, whatever earlier
		// tests wrote.
		Backend.reset();
	}

	/** Runs the main looper until the condition holds; the app's requests run on their own threads. */
	public static void waitFor(BooleanSupplier condition) {
		// Fifteen-second deadline. Each round idles the main looper first, so replies the request
		// threads posted to it are handled before the condition is read.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached only when the deadline passes without the condition holding, which fails the
		// test.
		fail("timed out waiting");
	}

	/** Waits until the app shows this toast text. */
	public static void waitForToast(String text) {
		// Only the newest toast counts, so waiting for text equal to the toast already showing
		// returns at once; callers alternate texts to see each new toast.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs a user in as LoginResultHandler leaves it: the session in MyApplication and in the "login" prefs. */
	public static String login(String phone) {
		String sid = Backend.session(phone);
		Application app = RuntimeEnvironment.getApplication();
		((MyApplication) app).setSessionId(sid);
		((MyApplication) app).setPhone(phone);
		// Mode 0 is the private mode, and commit writes synchronously, so the app can read the
		// session as soon as this returns.
		app.getSharedPreferences("login", 0).edit().putString("sessionid", sid).putString("user_id", phone).commit();
		return sid;
	}

	/** The screen the activity asked for next, started and shown as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity takes the intent off the queue, so a second call sees the next
		// intent or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume and makes the screen visible, as a launch would.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * The screen of one of MainActivity's tabs, started from that tab's intent. Robolectric's TabHost keeps the tab
	 * specs but starts no tab content, so the host does it, as the real TabHost would when the tab is shown.
	 */
	public static Activity tab(MainActivity main, String tag) {
		// getContentAsIntent gives back the intent the tab spec was built with, read from the
		// host's tabHost field.
		Intent intent = shadowOf(shadowOf(main.tabHost).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Posts to the backend stand-in as the app would (signed source, keys sorted) and returns its reply: for seeding rows. */
	public static org.json.JSONObject post(String key, String... keyValues) {
		java.util.TreeMap<String, String> body = new java.util.TreeMap<>();
		// keyValues is read as key, value pairs and needs an even length; an odd length runs past
		// the end of the array.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put(keyValues[i], keyValues[i + 1]);
		}
		StringBuilder source = new StringBuilder();
		// The TreeMap sorts keys, so post("x", "b", "2", "a", "1") signs "a=1&b=2". The separator
		// goes in only before the second and later pairs.
		body.forEach((k, v) -> source.append(source.length() > 0 ? "&" : "").append(k).append('=').append(v));
		try {
			// The sign is added to the JSON body only, never to the signed source.
			org.json.JSONObject json = new org.json.JSONObject(body).put("sign", cn.zenlafen.qjapp.utils.SignUtils.sign(source.toString()));
			return cn.zenlafen.qjapp.utils.HttpUtil.postJson(Backend.BASE + "/api/" + key, json);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a view tree shows, in order, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// An invisible or gone view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so no blank lines appear. The walk is depth first, with parents
		// before children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** The device's album for tests: the picked picture's file path in the DATA column. */
	public static class Album extends ContentProvider {
		/**
		 * Static so a test can set the path before Robolectric creates the provider. Every query,
		 * whatever its URI or projection, returns one row holding it.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** A provider that gives no file path: a DATA column with no row, or (noRow false) a row without that column. */
	public static class NoPathAlbum extends Album {
		static boolean noRow;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { noRow ? MediaStore.Images.Media.DATA : "_display_name" });
			if (!noRow) {
				c.addRow(new Object[] { "picture.png" });
			}
			return c;
		}
	}
}
