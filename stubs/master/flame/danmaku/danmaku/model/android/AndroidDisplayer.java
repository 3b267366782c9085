// Stand-in for the danmaku library's displayer (AndroidDisplayer), which the view gives the parser on prepare.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class AndroidDisplayer implements IDisplayer {
	private final float density;

	public AndroidDisplayer(float density) {
		this.density = density;
	}

	@Override
	public float getDensity() {
		return density;
	}
}
