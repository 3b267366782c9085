// Part of the backend stand-in for the app's own server: the in-memory store, loaded from seed.json,
// with the helpers every section shares (paging, praise toggles, comments, sessions, times).
package backend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the backend's whole state in memory: users, sessions, SMS codes and the record tables read
 * from seed.json. Praises, comments and bargain logs live in side maps keyed by table and record
 * id, and votes in a map keyed by record id alone. fill moves each seed record's praised_by,
 * comments, votes and logs into those maps. It also turns start_min/end_min offsets into minute
 * times counted from load time and passes picture names through Backend.img. Ids come from one
 * counter that starts at 1000, and page returns slices of 30 for 1-based indexes, empty past the
 * end.
 */
final class Store {
	static final int PAGE = 30;
	static final int START_SCORE = 1000;
	static final String DEFAULT_HEAD = "head-default.png";

	static final class User {
		String id;
		String nick;
		String head; // absolute URL, or null
		int score = START_SCORE;
		boolean disabled;
		String src;
		String openid;

		String headOrDefault() {
			return head != null ? head : Backend.img(DEFAULT_HEAD);
		}
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Long> codeTimes = new HashMap<>();
	final Map<String, List<JSONObject>> tables = new HashMap<>();
	final Map<String, Set<String>> praises = new HashMap<>();
	final Map<String, List<JSONObject>> comments = new HashMap<>();
	final Map<String, Map<String, String>> votes = new HashMap<>();
	final Map<String, JSONObject> kjLogs = new HashMap<>();
	final List<JSONObject> orders = new ArrayList<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	JSONObject digest;
	JSONArray icons;
	private int nextId = 1000;
	private final Random random = new Random();

	// ---- loading ----

	static Store load() {
		try {
			Store s = new Store();
			s.fill(new JSONObject(new String(resource("seed.json"), StandardCharsets.UTF_8)));
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("backend: cannot load seed.json", e);
		}
	}

	/** A file of stubs/backend/: from the class path, else from the source tree under the working directory. */
	static byte[] resource(String name) throws IOException {
		InputStream in = Backend.class.getResourceAsStream("/backend/" + name);
		if (in != null) {
			try (InputStream i = in) {
				return i.readAllBytes();
			}
		}
		return Files.readAllBytes(new File("stubs/backend/" + name).toPath());
	}

	private void fill(JSONObject seed) throws Exception {
		JSONArray us = seed.getJSONArray("users");
		for (int i = 0; i < us.length(); i++) {
			JSONObject o = us.getJSONObject(i);
			User u = new User();
			u.id = o.getString("id");
			u.nick = o.getString("nick");
			u.head = o.has("head") ? Backend.img(o.getString("head")) : null;
			u.score = o.optInt("score", START_SCORE);
			u.disabled = o.optBoolean("disabled");
			users.put(u.id, u);
		}
		icons = seed.getJSONArray("icons");
		digest = seed.getJSONObject("digest");
		long now = new Date().getTime();
		for (String t : new String[] { "ads", "news", "jokes", "columns", "columnvideos", "items", "lives", "games",
				"doctors", "bargains", "flashsales", "services", "complaints", "tipoffs" }) {
			List<JSONObject> rows = new ArrayList<>();
			JSONArray a = seed.getJSONArray(t);
			for (int i = 0; i < a.length(); i++) {
				JSONObject r = a.getJSONObject(i);
				String id = r.getString("id");
				JSONArray by = (JSONArray) r.remove("praised_by");
				for (int j = 0; by != null && j < by.length(); j++) {
					praisers(t, id).add(by.getString(j));
				}
				JSONArray cs = (JSONArray) r.remove("comments");
				for (int j = 0; cs != null && j < cs.length(); j++) {
					JSONObject c = cs.getJSONObject(j);
					c.put("id", newId());
					commentsOf(t, id).add(c);
				}
				JSONObject vs = (JSONObject) r.remove("votes");
				for (Iterator<String> it = vs == null ? null : vs.keys(); it != null && it.hasNext();) {
					String uid = it.next();
					votesOf(id).put(uid, vs.getString(uid));
				}
				JSONArray logs = (JSONArray) r.remove("logs");
				for (int j = 0; logs != null && j < logs.length(); j++) {
					JSONObject l = logs.getJSONObject(j);
					kjLog(id, l.getString("user")).put("cuts", l.getJSONArray("cuts"));
				}
				if (r.has("start_min")) {
					r.put("start_time", minutes(now + r.getLong("start_min") * 60000L));
					r.put("end_time", minutes(now + r.getLong("end_min") * 60000L));
				}
				if (r.has("pics")) {
					JSONArray pics = r.getJSONArray("pics");
					for (int j = 0; j < pics.length(); j++) {
						pics.put(j, Backend.img(pics.getString(j)));
					}
				}
				rows.add(r);
			}
			tables.put(t, rows);
		}
		JSONArray os = seed.getJSONArray("orders");
		for (int i = 0; i < os.length(); i++) {
			JSONObject o = os.getJSONObject(i);
			JSONObject item = find(o.getString("kind").equals("kj") ? "bargains" : "flashsales", o.getString("item"));
			o.put("id", newId());
			o.put("name", item.getString("name"));
			o.put("pic", item.getString("pic"));
			orders.add(o);
		}
	}

	// ---- records ----

	List<JSONObject> table(String t) {
		return tables.get(t);
	}

	JSONObject find(String t, String id) {
		if (id == null) {
			return null;
		}
		for (JSONObject r : tables.get(t)) {
			if (id.equals(r.optString("id"))) {
				return r;
			}
		}
		return null;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	/** Adds a record to the front of its table (lists are newest first). */
	void addFirst(String t, JSONObject r) {
		tables.get(t).add(0, r);
	}

	void bump(JSONObject r, String field) throws Exception {
		r.put(field, r.optInt(field) + 1);
	}

	static <T> List<T> page(List<T> rows, int idx) {
		int from = (idx - 1) * PAGE;
		if (from >= rows.size()) {
			return Collections.emptyList();
		}
		return rows.subList(from, Math.min(from + PAGE, rows.size()));
	}

	// ---- users and sessions ----

	User sessionUser(String sid) {
		String uid = sessions.get(sid);
		return uid == null ? null : users.get(uid);
	}

	String newSession(User u) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, u.id);
		return sid;
	}

	/** The user with this phone as id, made with the nick if new. */
	User phoneUser(String phone, String nick) {
		User u = users.get(phone);
		if (u == null) {
			u = new User();
			u.id = phone;
			u.nick = nick;
			users.put(u.id, u);
		}
		return u;
	}

	User thirdUser(String src, String openid) {
		for (User u : users.values()) {
			if (src.equals(u.src) && openid.equals(u.openid)) {
				return u;
			}
		}
		return null;
	}

	User user(String id) {
		return users.get(id);
	}

	String makeCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		codeTimes.put(mobile, new Date().getTime());
		return code;
	}

	String smsCode(String mobile) {
		return codes.get(mobile);
	}

	// ---- praise toggles ----

	Set<String> praisers(String t, String id) {
		return praises.computeIfAbsent(t + ":" + id, k -> new LinkedHashSet<>());
	}

	int praiseNum(String t, String id) {
		return praisers(t, id).size();
	}

	String isPraise(String t, String id, User viewer) {
		return viewer != null && praisers(t, id).contains(viewer.id) ? "1" : "0";
	}

	/** act "1" adds the (user, target) pair, "0" removes it; a repeat changes nothing. */
	void praise(String t, String id, User u, String act) {
		if (act.equals("1")) {
			praisers(t, id).add(u.id);
		} else {
			praisers(t, id).remove(u.id);
		}
	}

	// ---- comments ----

	List<JSONObject> commentsOf(String t, String id) {
		return comments.computeIfAbsent(t + ":" + id, k -> new ArrayList<>());
	}

	void addComment(String t, String id, User u, String content) throws Exception {
		JSONObject c = new JSONObject();
		c.put("id", newId());
		c.put("user", u.id);
		c.put("content", content);
		c.put("create_time", now());
		commentsOf(t, id).add(0, c);
	}

	/** {user_head, user_nick, content, create_time} of a stored comment. */
	JSONObject commentRow(JSONObject c) throws Exception {
		JSONObject row = author(new JSONObject(), c.getString("user"));
		row.put("content", c.getString("content"));
		row.put("create_time", c.getString("create_time"));
		return row;
	}

	JSONArray commentRows(List<JSONObject> cs) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject c : cs) {
			a.put(commentRow(c));
		}
		return a;
	}

	/** Puts user_head and user_nick of a user. */
	JSONObject author(JSONObject row, String uid) throws Exception {
		User u = users.get(uid);
		row.put("user_head", u.headOrDefault());
		row.put("user_nick", u.nick);
		return row;
	}

	// ---- votes, bargain logs ----

	Map<String, String> votesOf(String complaintId) {
		return votes.computeIfAbsent(complaintId, k -> new HashMap<>());
	}

	/** This user's bargain log for the item, made if missing: {log_id, cuts:[{user, discount}] oldest first}. */
	JSONObject kjLog(String kjId, String uid) throws Exception {
		JSONObject l = kjLogs.get(kjId + "/" + uid);
		if (l == null) {
			l = new JSONObject();
			l.put("log_id", newId());
			l.put("cuts", new JSONArray());
			kjLogs.put(kjId + "/" + uid, l);
		}
		return l;
	}

	// ---- times ----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String minutes(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
	}

	static String nowMinutes() {
		return minutes(new Date().getTime());
	}
}
