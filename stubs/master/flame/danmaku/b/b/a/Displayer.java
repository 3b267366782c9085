// Stand-in for the danmaku library's displayer (returned by the parser's d()): gives the screen density.
package master.flame.danmaku.b.b.a;

public class Displayer {
	private final float density;

	public Displayer(float density) {
		this.density = density;
	}

	/** density */
	public float g() {
		return density;
	}
}
