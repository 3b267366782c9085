/*
 * Checks the push side of the app: MainActivity binding for push, MyPushMessageReceiver turning a
 * notification click into the screen named by its src field, and the push library's ImageCache
 * reading from network, disk and memory. setUp resets the backend and clears
 * MetaDataUtil.defaultValue, which the bind test then reads for the onBind result.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.imagecache.ImageCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import cn.zenlafen.qjapp.utils.MetaDataUtil;

@RunWith(AppTestRunner.class)
public class PushTest {
	Application app;

	@Before
	public void setUp() {
		AppHarness.freshBackend();
		app = RuntimeEnvironment.getApplication();
		MetaDataUtil.defaultValue = "";
	}

	@Test
	public void mainBindsForPushWithItsApiKey() {
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MetaDataUtil.defaultValue, MetaDataUtil.defaultValue.contains("onBind errorCode=0"));
	}

	@Test
	public void notificationClickOpensTheScreenOfItsSrcRunningOrNot() {
		// Each case holds the src code, the screen it must open and the extra that must carry the
		// id 1; null means that screen gets no id extra.
		String[][] cases = {{"1", "KjDetailActivity", "id"}, {"2", "MsDetailActivity", "id"},
				{"3", "WebViewActivity", "url"}, {"4", "LiveActivity", null}, {"5", "DoctorDetailActivity", "doctor_id"},
				{"6", "ItemActivity", "columns_id"}};
		for (boolean running : new boolean[] {true, false}) {
			for (String[] c : cases) {
				// appRunning decides the route: when false, the receiver opens MainActivity first,
				// and MainActivity then starts the target screen.
				MainActivity.appRunning = running;
				Intent click = new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK);
				click.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "t");
				click.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "d");
				click.putExtra(PushConstants.EXTRA_EXTRA, "{\"id\":\"1\",\"src\":\"" + c[0] + "\"}");
				new MyPushMessageReceiver().onReceive(app, click);
				Intent opened = shadowOf(app).getNextStartedActivity();
				if (!running) {
					assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
					MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
					opened = shadowOf(main).getNextStartedActivity();
				}
				assertEquals("cn.zenlafen.qjapp." + c[1], opened.getComponent().getClassName());
				if (c[2] != null) {
					assertEquals("1", opened.getStringExtra(c[2]));
				}
			}
		}
	}

	@Test
	public void imageCacheDownloadsOnceThenReadsMemoryAndDisk() throws Exception {
		Uri uri = Uri.parse(Backend.BASE + "/media/img/push-cache.png");
		assertNotNull(load(uri));
		Backend.stop();
		try {
			// a fresh cache object finds the disk copy; then memory serves it with the disk copy gone
			Field instance = ImageCache.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			assertNotNull(load(uri));
			// With the disk copy deleted, the same instance must still answer from memory.
			for (File f : new File(ImageCache.CACHE_DIR).listFiles()) {
				f.delete();
			}
			assertNotNull(load(uri));
			// A scheme the cache cannot fetch yields a null bitmap, and a call with no URIs
			// returns an empty array.
			assertNull(load(Uri.parse("ftp://127.0.0.1/x.png")));
			AtomicReference<Bitmap[]> none = new AtomicReference<>();
			ImageCache.getInstance().load(app, none::set);
			assertEquals(0, none.get().length);
		} finally {
			Backend.start();
		}
	}

	private Bitmap load(Uri uri) {
		// The callback receives one bitmap array per call; the helper waits for it and returns the
		// first element.
		AtomicReference<Bitmap[]> got = new AtomicReference<>();
		ImageCache.getInstance().load(app, got::set, uri);
		AppHarness.waitFor(() -> got.get() != null);
		return got.get()[0];
	}
}
