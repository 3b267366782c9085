// Stand-in for the danmaku library's timer (DanmakuTimer): the view's current time, handed to
// DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
	/** current time in ms */
	public long currMillisecond;
}
