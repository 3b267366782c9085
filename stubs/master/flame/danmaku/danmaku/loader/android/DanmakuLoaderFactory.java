// Stand-in for the danmaku library's loader factory (DanmakuLoaderFactory): a loader that reads a Bilibili-style
// XML document into an AndroidFileSource.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

public class DanmakuLoaderFactory {
	/** the Bilibili document tag */
	public static String TAG_BILI = "bili";

	/** create a loader for the tag; null for an unknown tag */
	public static ILoader create(String tag) {
		// The library's factory also knows an acfun tag and hands back one shared loader; this
		// stub answers null for acfun and builds a new loader on each call.
		if (!TAG_BILI.equalsIgnoreCase(tag)) {
			return null;
		}
		return new ILoader() {
			private AndroidFileSource source;

			@Override
			public void load(InputStream in) throws IllegalDataException {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					source = new AndroidFileSource(out.toString("UTF-8"));
				} catch (IOException e) {
					throw new IllegalDataException("cannot read the danmaku document", e);
				} finally {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
			}

			@Override
			public AndroidFileSource getDataSource() {
				return source;
			}
		};
	}
}
