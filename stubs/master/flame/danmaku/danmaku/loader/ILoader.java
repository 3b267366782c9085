// Stand-in for the danmaku library's loader interface (ILoader).
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
	void load(InputStream in) throws IllegalDataException;

	/** the loaded data, null before a successful load */
	IDataSource<?> getDataSource();
}
