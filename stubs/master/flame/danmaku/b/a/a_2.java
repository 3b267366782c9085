// Stand-in for the danmaku library's loader interface (obfuscated name b.a.a_2).
package master.flame.danmaku.b.a;

import java.io.InputStream;

public interface a_2 {
	/** load the stream */
	void a(InputStream in) throws b;

	/** the loaded data, null before a successful load */
	DataSource a();
}
