// Stand-in for the danmaku library's displayer interface (IDisplayer): gives the screen density.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
	/** text style: stroked */
	int DANMAKU_STYLE_STROKEN = 2;

	float getDensity();
}
