// Stand-in for the danmaku library's item collection interface (IDanmakus).
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
	int size();
}
