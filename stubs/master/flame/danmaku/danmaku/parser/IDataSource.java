// Stand-in for the danmaku library's data source interface (IDataSource), what a loader gives a parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
	T data();

	void release();
}
