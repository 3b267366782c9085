// Stand-in for the danmaku library's data source (AndroidFileSource) that the loader gives: the loaded document text.
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Holds text; the library's AndroidFileSource holds an InputStream.
 */
public class AndroidFileSource implements IDataSource<String> {
	private final String text;

	public AndroidFileSource(String text) {
		this.text = text;
	}

	@Override
	public String data() {
		return text;
	}

	@Override
	public void release() {
	}
}
