// Part of the backend stand-in for the app's own server: reads a multipart/form-data body (as commons-httpclient 3
// sends it: each part with its own Content-Disposition, Content-Type and Content-Transfer-Encoding headers).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

final class Multipart {
	private Multipart() {
	}

	/**
	 * Text parts become fields of the returned object; a file part's bytes go to files under its name, and its
	 * file name to the field "NAME.filename". Returns null for a body that is not multipart.
	 */
	static JSONObject parse(String contentType, byte[] body, Map<String, byte[]> files) throws Exception {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		JSONObject fields = new JSONObject();
		int pos = indexOf(body, delim, 0);
		if (pos < 0) {
			return null;
		}
		while (true) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLine(body, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || next < 0 || headEnd > next) {
				return null;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
			String name = param(head, "name");
			String filename = param(head, "filename");
			if (name != null) {
				if (filename != null) {
					files.put(name, data);
					fields.put(name + ".filename", filename);
				} else {
					fields.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
		return fields;
	}

	private static String param(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) {
				continue;
			}
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) {
					String v = p.substring(key.length() + 1);
					return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
				}
			}
		}
		return null;
	}

	private static int skipLine(byte[] a, int from) {
		for (int i = from; i + 1 < a.length; i++) {
			if (a[i] == '\r' && a[i + 1] == '\n') {
				return i + 2;
			}
		}
		return a.length;
	}

	private static int indexOf(byte[] a, byte[] pat, int from) {
		outer: for (int i = from; i + pat.length <= a.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (a[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
