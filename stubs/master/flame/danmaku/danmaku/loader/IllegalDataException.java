// Stand-in for the danmaku library's loader exception (IllegalDataException): the stream could not be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
	public IllegalDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
