// Part of the backend stand-in for the app's own server: complaints and tip-offs (complaintlist, complaintdetail,
// complaintcommentlist, complaintreplylist, complaintvote, complaintcomment, complaint, bl, mylist, bldetail,
// blreplylist).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ComplaintApi {
	private ComplaintApi() {
	}

	static void register(Map<String, Backend.Api> r) {
		r.put("complaintlist", ComplaintApi::complaintlist);
		r.put("complaintdetail", ComplaintApi::complaintdetail);
		r.put("complaintcommentlist", ComplaintApi::complaintcommentlist);
		r.put("complaintreplylist", ComplaintApi::complaintreplylist);
		r.put("complaintvote", ComplaintApi::complaintvote);
		r.put("complaintcomment", c -> c.comment("complaints", "complaint_id"));
		r.put("complaint", ComplaintApi::complaint);
		r.put("bl", ComplaintApi::bl);
		r.put("mylist", ComplaintApi::mylist);
		r.put("bldetail", ComplaintApi::bldetail);
		r.put("blreplylist", ComplaintApi::blreplylist);
	}

	static JSONObject complaintlist(Call c) throws Exception {
		int idx = c.idx();
		Store.User viewer = c.viewer();
		JSONArray list = new JSONArray();
		for (JSONObject cp : Store.page(c.store.table("complaints"), idx)) {
			list.put(complaintRow(c.store, cp, viewer).put("complaint_id", cp.getString("id")));
		}
		return new JSONObject().put("list", list);
	}

	/** user_head, user_nick, content, create_time, isjoin, approve_num, apposition_num, comment_num, pics?. */
	static JSONObject complaintRow(Store s, JSONObject cp, Store.User viewer) throws Exception {
		String id = cp.getString("id");
		JSONObject row = s.author(new JSONObject(), cp.getString("user"));
		row.put("content", cp.getString("content"));
		row.put("create_time", cp.getString("create_time"));
		String vote = viewer == null ? null : s.votesOf(id).get(viewer.id);
		row.put("isjoin", vote == null ? "" : vote);
		counts(s, cp, row);
		return pics(cp, row);
	}

	/** approve_num (votes "0"), apposition_num (votes "1"), comment_num. */
	static void counts(Store s, JSONObject cp, JSONObject row) throws Exception {
		String id = cp.getString("id");
		int approve = 0;
		int against = 0;
		for (String v : s.votesOf(id).values()) {
			if (v.equals("0")) {
				approve++;
			} else {
				against++;
			}
		}
		row.put("approve_num", approve);
		row.put("apposition_num", against);
		row.put("comment_num", s.commentsOf("complaints", id).size());
	}

	static JSONObject pics(JSONObject r, JSONObject row) throws Exception {
		JSONArray pics = r.optJSONArray("pics");
		if (pics != null && pics.length() > 0) {
			row.put("pics", new JSONArray(pics.toString()));
		}
		return row;
	}

	static JSONObject complaintdetail(Call c) throws Exception {
		String id = c.need("complaint_id");
		Store.User viewer = c.viewer();
		return complaintRow(c.store, c.record("complaints", id), viewer);
	}

	static JSONObject complaintcommentlist(Call c) throws Exception {
		int idx = c.idx();
		String id = c.need("complaint_id");
		c.record("complaints", id);
		return new JSONObject().put("list", c.store.commentRows(Store.page(c.store.commentsOf("complaints", id), idx)));
	}

	/** The official replies, oldest first, not paged. */
	static JSONObject complaintreplylist(Call c) throws Exception {
		return new JSONObject().put("list", replies(c.record("complaints", c.need("complaint_id"))));
	}

	static JSONArray replies(JSONObject r) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray rs = r.optJSONArray("replies");
		for (int i = 0; rs != null && i < rs.length(); i++) {
			JSONObject row = new JSONObject();
			row.put("content", rs.getJSONObject(i).getString("content"));
			row.put("create_time", rs.getJSONObject(i).getString("create_time"));
			list.put(row);
		}
		return list;
	}

	/** act "0" approve, "1" against; one vote per user, a new act replaces the old one. */
	static JSONObject complaintvote(Call c) throws Exception {
		String id = c.need("complaint_id");
		String act = c.oneOf("act", "0", "1");
		Store.User u = c.user();
		c.record("complaints", id);
		c.store.votesOf(id).put(u.id, act);
		return new JSONObject();
	}

	static JSONObject complaint(Call c) throws Exception {
		return submit(c, "complaints", true);
	}

	static JSONObject bl(Call c) throws Exception {
		return submit(c, "tipoffs", false);
	}

	/** name set, tel 11 digits, to_obj set (complaints), content at least 20 characters, pics strings. */
	private static JSONObject submit(Call c, String table, boolean complaint) throws Exception {
		String name = c.need("name");
		String tel = c.need("tel");
		String toObj = complaint ? c.need("to_obj") : null;
		String content = c.need("content");
		JSONArray pics = c.body.optJSONArray("pics");
		if (!tel.matches("\\d{11}") || content.codePointCount(0, content.length()) < 20
				|| (c.body.has("pics") && pics == null)) {
			throw new Call.Fail("1");
		}
		for (int i = 0; pics != null && i < pics.length(); i++) {
			if (!(pics.get(i) instanceof String)) {
				throw new Call.Fail("1");
			}
		}
		Store.User u = c.user();
		JSONObject r = new JSONObject();
		r.put("id", c.store.newId());
		r.put("user", u.id);
		r.put("name", name);
		r.put("tel", tel);
		if (complaint) {
			r.put("to_obj", toObj);
		}
		r.put("content", content);
		r.put("create_time", Store.now());
		r.put("status", 0);
		r.put("pics", pics == null ? new JSONArray() : pics);
		r.put("replies", new JSONArray());
		c.store.addFirst(table, r);
		return new JSONObject();
	}

	/** The session user's complaints (type "1") and tip-offs (type "2"), newest first. */
	static JSONObject mylist(Call c) throws Exception {
		int idx = c.idx();
		c.oneOf("type", "0");
		Store.User u = c.user();
		List<JSONObject> rows = new ArrayList<>();
		for (String t : new String[] { "complaints", "tipoffs" }) {
			for (JSONObject r : c.store.table(t)) {
				if (r.getString("user").equals(u.id)) {
					JSONObject row = new JSONObject();
					row.put("type", t.equals("complaints") ? "1" : "2");
					row.put("id", r.getString("id"));
					row.put("content", r.getString("content"));
					row.put("create_time", r.getString("create_time"));
					if (t.equals("complaints")) {
						counts(c.store, r, row);
					} else {
						row.put("approve_num", 0);
						row.put("apposition_num", 0);
						row.put("comment_num", 0);
					}
					row.put("status", r.getInt("status"));
					rows.add(pics(r, row));
				}
			}
		}
		rows.sort((a, b) -> {
			int t = b.optString("create_time").compareTo(a.optString("create_time"));
			return t != 0 ? t : Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id"));
		});
		return new JSONObject().put("list", new JSONArray(Store.page(rows, idx)));
	}

	/** A tip-off of the session user; another's or an unknown one gives "1". */
	private static JSONObject ownTipoff(Call c) {
		String id = c.need("bl_id");
		Store.User u = c.user();
		JSONObject r = c.record("tipoffs", id);
		if (!r.optString("user").equals(u.id)) {
			throw new Call.Fail("1");
		}
		return r;
	}

	static JSONObject bldetail(Call c) throws Exception {
		JSONObject r = ownTipoff(c);
		JSONObject o = new JSONObject();
		o.put("name", r.getString("name"));
		o.put("tel", r.getString("tel"));
		o.put("content", r.getString("content"));
		o.put("create_time", r.getString("create_time"));
		o.put("status", r.getInt("status"));
		return pics(r, o);
	}

	static JSONObject blreplylist(Call c) throws Exception {
		return new JSONObject().put("list", replies(ownTipoff(c)));
	}
}
