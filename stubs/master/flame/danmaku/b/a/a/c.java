// Stand-in for the danmaku library's loader factory (obfuscated name b.a.a.c): a loader that reads a Bilibili-style
// XML document into a DataSource.
package master.flame.danmaku.b.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.b.a.DataSource;
import master.flame.danmaku.b.a.a_2;
import master.flame.danmaku.b.a.b;

public class c {
	/** the Bilibili document tag */
	public static String a = "bili";

	/** create a loader for the tag; null for an unknown tag */
	public static a_2 a(String tag) {
		if (!a.equalsIgnoreCase(tag)) {
			return null;
		}
		return new a_2() {
			private DataSource source;

			@Override
			public void a(InputStream in) throws b {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					source = new DataSource(out.toString("UTF-8"));
				} catch (IOException e) {
					throw new b("cannot read the danmaku document", e);
				} finally {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
			}

			@Override
			public DataSource a() {
				return source;
			}
		};
	}
}
