// Stand-in for the danmaku library's parser base (BaseDanmakuParser): holds the data source, parses it once
// (through the subclass's parse()) and gives the displayer the view sets on prepare.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

public abstract class BaseDanmakuParser {
	protected IDataSource<?> mDataSource;
	private IDisplayer displayer;
	private IDanmakus parsed;

	public BaseDanmakuParser() {
	}

	/** parse the data source into items */
	protected abstract IDanmakus parse();

	public BaseDanmakuParser load(IDataSource<?> source) {
		this.mDataSource = source;
		return this;
	}

	/** the displayer; set by the view on prepare */
	public IDisplayer getDisplayer() {
		return displayer;
	}

	public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
		this.displayer = displayer;
		return this;
	}

	/** the parsed items; parsed on the first call */
	public synchronized IDanmakus getDanmakus() {
		if (parsed == null) {
			// The library also releases the data source after parsing; this stub keeps it.
			parsed = parse();
		}
		return parsed;
	}
}
