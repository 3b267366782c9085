// Stand-in for the danmaku library's data source (the type the loader's a() returns): the loaded document text.
package master.flame.danmaku.b.a;

public class DataSource {
	private final String text;

	public DataSource(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
