// Part of the backend stand-in for the app's own server: the pictures (made on the fly), the video clip, the
// uploaded files and the HTML pages that its answers name.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Answers /media/KIND/NAME and /page/KIND/ID requests. serve splits the path and makes
 * solid-colour pictures and silent AMR clips from a hash of the name. It reads video clips from
 * the resources and uploads from the shared store, and sends both through ranged, which handles
 * one byte range. It builds HTML pages for store records while holding the store's lock.
 */
final class Media {
	private Media() {
	}

	static void serve(HttpExchange ex, String path) throws Exception {
		String[] p = path.split("/", 4); // "", "media"|"page", kind, name
		if (p.length < 4) {
			Backend.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String kind = p[2];
		String name = URLDecoder.decode(p[3], "UTF-8");
		if (p[1].equals("page")) {
			String html = page(kind, name);
			if (html == null) {
				Backend.send(ex, 404, "text/plain", new byte[0]);
			} else {
				Backend.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		} else if (kind.equals("img")) {
			byte[] data = picture(name);
			Backend.send(ex, data == null ? 404 : 200, type(name), data == null ? new byte[0] : data);
		} else if (kind.equals("audio")) {
			byte[] data = amr(name);
			Backend.send(ex, data == null ? 404 : 200, type(name), data == null ? new byte[0] : data);
		} else if (kind.equals("video")) {
			byte[] data;
			try {
				data = Store.resource("media/" + name.replace("/", ""));
			} catch (IOException e) {
				Backend.send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			ranged(ex, type(name), data);
		} else if (kind.equals("up")) {
			byte[] data;
			Store s = Backend.store;
			synchronized (s) {
				data = s.uploads.get(name);
			}
			if (data == null) {
				Backend.send(ex, 404, "text/plain", new byte[0]);
			} else {
				ranged(ex, type(name), data);
			}
		} else {
			Backend.send(ex, 404, "text/plain", new byte[0]);
		}
	}

	static String type(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".gif")) return "image/gif";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".amr")) return "audio/amr";
		if (n.endsWith(".mp4")) return "video/mp4";
		return "application/octet-stream";
	}

	/** A solid picture whose colour comes from its name; heads are small squares, the rest 320x180. */
	static byte[] picture(String name) throws IOException {
		int dot = name.lastIndexOf('.');
		String format = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
		if (format.equals("jpeg")) format = "jpg";
		if (!format.equals("png") && !format.equals("jpg") && !format.equals("gif")) {
			return null;
		}
		boolean head = name.startsWith("head");
		BufferedImage img = new BufferedImage(head ? 96 : 320, head ? 96 : 180, BufferedImage.TYPE_INT_RGB);
		int h = name.hashCode();
		Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/** An AMR-NB file of one to three seconds of NO_DATA frames (silence), its length from its name. */
	static byte[] amr(String name) {
		if (!name.toLowerCase().endsWith(".amr")) {
			return null;
		}
		int frames = 50 * (1 + (name.hashCode() & 0x7fffffff) % 3);
		byte[] head = "#!AMR\n".getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[head.length + frames];
		System.arraycopy(head, 0, data, 0, head.length);
		java.util.Arrays.fill(data, head.length, data.length, (byte) 0x7c);
		return data;
	}

	/** Serves bytes with single-range support (Range: bytes=a-b). */
	static void ranged(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
			Backend.send(ex, 200, type, data);
			return;
		}
		String[] r = range.substring(6).split("-", -1);
		int from;
		int to;
		try {
			if (r[0].isEmpty()) {
				from = Math.max(0, data.length - Integer.parseInt(r[1]));
				to = data.length - 1;
			} else {
				from = Integer.parseInt(r[0]);
				to = r[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(r[1]), data.length - 1);
			}
		} catch (NumberFormatException e) {
			Backend.send(ex, 200, type, data);
			return;
		}
		if (from >= data.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			ex.sendResponseHeaders(416, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		int len = to - from + 1;
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(206, -1);
			return;
		}
		ex.sendResponseHeaders(206, len);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data, from, len);
		}
	}

	// ---- pages ----

	/** The HTML page of a record: /page/KIND/ID. */
	static String page(String kind, String id) throws Exception {
		Store s = Backend.store;
		synchronized (s) {
			if (kind.equals("digest")) {
				return html(s.digest.getString("title"), null, s.digest.getString("body"), "");
			}
			String table = table(kind);
			JSONObject r = table == null ? null : s.find(table, id);
			if (r == null) {
				return null;
			}
			String title = r.has("title") ? r.getString("title") : r.getString("name");
			String pic = r.has("pic") ? Backend.img(r.getString("pic")) : null;
			String extra = "";
			if (kind.equals("live")) {
				extra = "<video src=\"" + Backend.video(r.getString("video")) + "\" controls autoplay style=\"width:100%\"></video>";
				pic = null;
			} else if (kind.equals("game")) {
				extra = "<p><button onclick=\"n.textContent=+n.textContent+1\">点我</button> 得分：<span id=\"n\">0</span></p>";
			} else if (kind.equals("bargain") || kind.equals("flashsale")) {
				extra = "<p>价格：" + r.getInt("price") + " 积分　库存：" + r.getInt("stock") + "</p><p>活动时间："
						+ r.getString("start_time") + " 至 " + r.getString("end_time") + "</p>";
			} else if (kind.equals("news") || kind.equals("doctor")) {
				extra = "<p>" + esc(r.getString("create_time")) + "</p>";
			}
			return html(title, pic, r.optString("body"), extra);
		}
	}

	private static String table(String kind) {
		switch (kind) {
		case "ad": return "ads";
		case "news": return "news";
		case "doctor": return "doctors";
		case "bargain": return "bargains";
		case "flashsale": return "flashsales";
		case "game": return "games";
		case "service": return "services";
		case "live": return "lives";
		default: return null;
		}
	}

	private static String html(String title, String pic, String body, String extra) {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
		if (pic != null) {
			sb.append("<img src=\"").append(pic).append("\" style=\"width:100%\">");
		}
		sb.append(extra);
		for (String para : body.split("\n")) {
			sb.append("<p>").append(esc(para)).append("</p>");
		}
		return sb.append("</body></html>").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
