// Stand-in for the danmaku library's loader exception (obfuscated name b.a.b): the stream could not be read.
package master.flame.danmaku.b.a;

public class b extends Exception {
	public b(String message, Throwable cause) {
		super(message, cause);
	}
}
