// Stand-in for the app's own server: answers every /api/KEY the app posts to (see shared/api.md) from an
// in-memory store loaded from seed.json, and serves the pictures, video, uploads and pages its answers name.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {
	public static final int PORT = 18080;
	public static final String BASE = "http://127.0.0.1:" + PORT;
	/** Set in this JVM while a copy of this class serves the port. */
	private static final String OWNER = "backend.port.owner";

	/** One API key's answer: returns the reply fields (res "2" is added), or throws Call.Fail. */
	interface Api {
		JSONObject call(Call c) throws Exception;
	}

	/** Keys the app posts with no sign. */
	static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList("iconlist", "newsdigest", "columns",
			"columnsvideo", "livelist", "gamelist", "servicelist", "uploadmaterial"));

	static final Map<String, Api> ROUTES = new HashMap<>();
	static {
		HomeApi.register(ROUTES);
		UserApi.register(ROUTES);
		NewsApi.register(ROUTES);
		JokeApi.register(ROUTES);
		ComplaintApi.register(ROUTES);
		ProgrammeApi.register(ROUTES);
		ShopApi.register(ROUTES);
	}

	private static Backend instance;
	static volatile Store store;

	private HttpServer server; // null when another copy of this class (another class loader or process) serves the port

	private Backend() {
	}

	/** Starts the stand-in once per JVM; if the port is already served, treats it as running. */
	public static synchronized Backend start() {
		if (instance != null) {
			return instance;
		}
		Backend b = new Backend();
		try {
			// A restart after stop() keeps the store, as a server keeps its data over a restart.
			if (store == null) {
				store = Store.load();
			}
			HttpServer s = bind();
			s.createContext("/", b::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			System.setProperty(OWNER, "1");
			b.server = s;
			System.out.println("backend: listening on " + BASE);
		} catch (BindException e) {
			b.server = null;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		instance = b;
		return b;
	}

	/**
	 * Binds the port. A copy of this class in another class loader of this JVM that already serves it answers a
	 * BindException; another process that holds it is waited for, so that test runs side by side take turns.
	 */
	private static HttpServer bind() throws IOException {
		long end = System.currentTimeMillis() + 20 * 60 * 1000;
		while (true) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
			} catch (BindException e) {
				if (System.getProperty(OWNER) != null || System.currentTimeMillis() > end) {
					throw e;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	public static synchronized void stop() {
		if (instance != null && instance.server != null) {
			instance.server.stop(0);
			System.clearProperty(OWNER);
		}
		instance = null;
	}

	/** Reloads the seed into a fresh store. */
	public static synchronized void reset() {
		Backend b = start();
		if (b.server != null) {
			synchronized (Backend.class) {
				store = Store.load();
			}
		} else {
			remote("/stub/reset");
		}
	}

	/** The last SMS code made for this phone by sendcode, or null. */
	public static synchronized String smsCode(String phone) {
		Backend b = start();
		if (b.server == null) {
			String code = remote("/stub/smscode?mobile=" + phone);
			return code.isEmpty() ? null : code;
		}
		Store s = store;
		synchronized (s) {
			return s.smsCode(phone);
		}
	}

	/** A new session for the user with this phone (made if new), as innerlogin would give. */
	public static synchronized String session(String phone) {
		Backend b = start();
		if (b.server == null) {
			return remote("/stub/session?mobile=" + phone);
		}
		Store s = store;
		synchronized (s) {
			return s.newSession(s.phoneUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4))));
		}
	}

	public static void main(String[] args) throws Exception {
		Backend b = start();
		if (b.server == null) {
			System.out.println("backend: port " + PORT + " is already in use");
			return;
		}
		Thread.currentThread().join();
	}

	private static String remote(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(BASE + path).openConnection();
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/api/")) {
				api(ex, path.substring(5));
			} else if (path.startsWith("/media/") || path.startsWith("/page/")) {
				Media.serve(ex, path);
			} else if (path.startsWith("/weibo/") || path.startsWith("/weixin/")) {
				OutsideApi.serve(ex, path);
			} else if (path.startsWith("/youzan/")) {
				YouzanApi.serve(ex, path.substring(8));
			} else if (path.startsWith("/stub/")) {
				stub(ex, path.substring(6));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String key) throws IOException {
		Api api = ROUTES.get(key);
		if (api == null) {
			send(ex, 404, "text/plain; charset=utf-8", "no such key".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] raw = ex.getRequestBody().readAllBytes();
		JSONObject reply;
		Store s = store;
		synchronized (s) {
			reply = answer(key, api, ex.getRequestHeaders().getFirst("Content-Type"), raw, s);
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	static JSONObject answer(String key, Api api, String contentType, byte[] raw, Store s) {
		JSONObject reply;
		try {
			JSONObject body;
			Map<String, byte[]> files = new HashMap<>();
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				body = Multipart.parse(contentType, raw, files);
			} else {
				body = parseObject(new String(raw, StandardCharsets.UTF_8));
			}
			if (body == null) {
				throw new Call.Fail("1");
			}
			if (!UNSIGNED.contains(key) && !sign(source(body)).equals(body.optString("sign"))) {
				throw new Call.Fail("3");
			}
			reply = api.call(new Call(key, body, files, s));
			reply.put("res", "2");
		} catch (Call.Fail f) {
			reply = f.reply;
		} catch (Exception e) {
			e.printStackTrace();
			reply = new JSONObject();
			try {
				reply.put("res", "0");
			} catch (Exception never) {
				throw new IllegalStateException(never);
			}
		}
		return reply;
	}

	private static JSONObject parseObject(String text) {
		text = text.trim();
		if (!text.startsWith("{")) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	private void stub(HttpExchange ex, String what) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String mobile = query != null && query.startsWith("mobile=") ? query.substring(7) : "";
		String out;
		if (what.equals("reset")) {
			synchronized (Backend.class) {
				store = Store.load();
			}
			out = "ok";
		} else if (what.equals("smscode")) {
			out = smsCode(mobile);
			out = out == null ? "" : out;
		} else if (what.equals("session")) {
			out = session(mobile);
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "text/plain; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	// ---- sign ----

	/** Every body field but sign, keys sorted, k=v joined by &; an array K as K[0]=v0&K[1]=v1. */
	static String source(JSONObject body) throws Exception {
		List<String> keys = new ArrayList<>();
		for (Iterator<String> it = body.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.equals("sign")) {
				keys.add(k);
			}
		}
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			Object v = body.get(k);
			if (v instanceof JSONArray) {
				JSONArray a = (JSONArray) v;
				for (int i = 0; i < a.length(); i++) {
					append(sb, k + "[" + i + "]", a.get(i));
				}
			} else {
				append(sb, k, v);
			}
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, String k, Object v) {
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(k).append('=').append(v);
	}

	/** The sign both sides use: lowercase MD5 hex of the UTF-8 bytes, no secret. */
	static String sign(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- URLs ----

	/** A picture URL: a seed name becomes a generated picture; an absolute URL stays as it is. */
	static String img(String nameOrUrl) {
		return nameOrUrl.startsWith("http") ? nameOrUrl : BASE + "/media/img/" + nameOrUrl;
	}

	static String video(String name) {
		return BASE + "/media/video/" + name;
	}

	static String audio(String name) {
		return BASE + "/media/audio/" + name;
	}

	static String page(String kind, String id) {
		try {
			return BASE + "/page/" + kind + "/" + URLEncoder.encode(id, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
