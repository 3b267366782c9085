// Stand-in for the danmaku library's parser base (obfuscated name b.c.a_2): holds the data source, parses it once
// (through the subclass's b()) and gives the displayer the view sets on prepare.
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.a.DataSource;
import master.flame.danmaku.b.b.a.Displayer;
import master.flame.danmaku.b.b.l;

public abstract class a_2 {
	protected DataSource dataSource;
	private Displayer displayer;
	private l parsed;

	public a_2() {
	}

	/** parse the data source into items */
	protected abstract l b();

	/** load */
	public a_2 a(DataSource source) {
		this.dataSource = source;
		return this;
	}

	/** the displayer; set by the view on prepare */
	public Displayer d() {
		return displayer;
	}

	public void setDisplayer(Displayer displayer) {
		this.displayer = displayer;
	}

	/** the parsed items; parsed on the first call */
	public synchronized l getDanmakus() {
		if (parsed == null) {
			parsed = b();
		}
		return parsed;
	}
}
