// Part of the backend stand-in for the app's own server: one request, with the checks every key shares.
package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Call {
	/** Ends a call with a res code other than "2" (and any extra reply fields). */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final JSONObject reply = new JSONObject();

		Fail(String res) {
			this(res, null, null);
		}

		Fail(String res, String key, String value) {
			super(res, null, false, false);
			try {
				reply.put("res", res);
				if (key != null) {
					reply.put(key, value);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	final String key;
	final JSONObject body;
	final Map<String, byte[]> files;
	final Store store;

	Call(String key, JSONObject body, Map<String, byte[]> files, Store store) {
		this.key = key;
		this.body = body;
		this.files = files;
		this.store = store;
	}

	/** A required non-empty text field, else res "1". */
	String need(String k) {
		String v = opt(k);
		if (v == null || v.isEmpty()) {
			throw new Fail("1");
		}
		return v;
	}

	/** A required field that must be one of the given values, else res "1". */
	String oneOf(String k, String... allowed) {
		String v = need(k);
		for (String a : allowed) {
			if (a.equals(v)) {
				return v;
			}
		}
		throw new Fail("1");
	}

	String opt(String k) {
		Object v = body.opt(k);
		if (v == null || v == JSONObject.NULL || v instanceof JSONObject || v instanceof JSONArray) {
			return null;
		}
		return String.valueOf(v);
	}

	/** The page number idx (a JSON int), at least min, else res "1". */
	int idx(int min) {
		Object v = body.opt("idx");
		int n;
		if (v instanceof Number) {
			n = ((Number) v).intValue();
		} else {
			try {
				n = Integer.parseInt(String.valueOf(v));
			} catch (NumberFormatException e) {
				throw new Fail("1");
			}
		}
		if (n < min) {
			throw new Fail("1");
		}
		return n;
	}

	int idx() {
		return idx(1);
	}

	/** The session's user; a required session that is missing or unknown gives res "4". */
	Store.User user() {
		Store.User u = viewer();
		if (u == null) {
			throw new Fail("4");
		}
		return u;
	}

	/** The session's user for an optional session: null when absent or unknown. */
	Store.User viewer() {
		String sid = opt("sessionid");
		return sid == null ? null : store.sessionUser(sid);
	}

	/** A record of a table by its id; unknown gives res "1". */
	JSONObject record(String table, String id) {
		JSONObject r = store.find(table, id);
		if (r == null) {
			throw new Fail("1");
		}
		return r;
	}

	/** Praise (act "1") or withdraw it (act "0") on a record for the session's user. */
	JSONObject praise(String table, String idKey) throws Exception {
		String id = need(idKey);
		String act = oneOf("act", "0", "1");
		Store.User u = user();
		record(table, id);
		store.praise(table, id, u, act);
		return new JSONObject();
	}

	/** The session's user comments on a record. */
	JSONObject comment(String table, String idKey) throws Exception {
		String id = need(idKey);
		String content = need("content");
		Store.User u = user();
		record(table, id);
		store.addComment(table, id, u, content);
		return new JSONObject();
	}

	/** An article's detail (news, doctors): read_num +1 per call. */
	JSONObject article(String table, String idKey, String pageKind) throws Exception {
		String id = need(idKey);
		Store.User viewer = viewer();
		JSONObject a = record(table, id);
		store.bump(a, "read_num");
		JSONObject o = new JSONObject();
		o.put("title", a.getString("title"));
		o.put("content", Backend.page(pageKind, id));
		o.put("read_num", a.getInt("read_num"));
		o.put("praise_num", store.praiseNum(table, id));
		o.put("ispraise", store.isPraise(table, id, viewer));
		return o;
	}
}
