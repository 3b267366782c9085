// Part of the backend stand-in for the app's own server: programmes, live channels and games (itemlist,
// itemcommentlist, itemread, itemcomment, livelist, livecommentlist, livecomment, liveread, gamelist).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the programme, live and game handlers, which read the store's items, lives and games
 * tables and build list rows with picture, video and page URLs. Item comments come unpaged at idx
 * 0, and the read handlers add one to a record's read_num.
 */
final class ProgrammeApi {
	private ProgrammeApi() {
	}

	static void register(Map<String, Backend.Api> r) {
		r.put("itemlist", ProgrammeApi::itemlist);
		r.put("itemcommentlist", ProgrammeApi::itemcommentlist);
		r.put("itemread", ProgrammeApi::itemread);
		r.put("itemcomment", c -> c.comment("items", "item_id"));
		r.put("livelist", ProgrammeApi::livelist);
		r.put("livecommentlist", ProgrammeApi::livecommentlist);
		r.put("livecomment", c -> c.comment("lives", "live_id"));
		r.put("liveread", ProgrammeApi::liveread);
		r.put("gamelist", ProgrammeApi::gamelist);
	}

	/** The column's programmes, newest first. */
	static JSONObject itemlist(Call c) throws Exception {
		int idx = c.idx();
		String column = c.need("columns_id");
		c.record("columns", column);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject it : c.store.table("items")) {
			if (it.getString("column").equals(column)) {
				rows.add(it);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject it : Store.page(rows, idx)) {
			JSONObject row = new JSONObject();
			row.put("item_id", it.getString("id"));
			row.put("name", it.getString("name"));
			row.put("pic", Backend.img(it.getString("pic")));
			row.put("url", Backend.video(it.getString("video")));
			row.put("create_time", it.getString("create_time"));
			row.put("read_num", it.getInt("read_num"));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}

	/** idx 0: every comment of the item (the danmaku feed); idx 1 on: pages, newest first. */
	static JSONObject itemcommentlist(Call c) throws Exception {
		int idx = c.idx(0);
		String id = c.need("item_id");
		c.record("items", id);
		List<JSONObject> all = c.store.commentsOf("items", id);
		return new JSONObject().put("list", c.store.commentRows(idx == 0 ? all : Store.page(all, idx)));
	}

	static JSONObject itemread(Call c) throws Exception {
		c.store.bump(c.record("items", c.need("item_id")), "read_num");
		return new JSONObject();
	}

	/** Item 0's url is the video itself; the others' url is a page that plays it. */
	static JSONObject livelist(Call c) throws Exception {
		JSONArray list = new JSONArray();
		List<JSONObject> lives = c.store.table("lives");
		for (int i = 0; i < lives.size(); i++) {
			JSONObject l = lives.get(i);
			JSONObject row = new JSONObject();
			row.put("live_id", l.getString("id"));
			row.put("name", l.getString("name"));
			row.put("pic", Backend.img(l.getString("pic")));
			row.put("url", i == 0 ? Backend.video(l.getString("video")) : Backend.page("live", l.getString("id")));
			row.put("read_num", l.getInt("read_num"));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}

	static JSONObject livecommentlist(Call c) throws Exception {
		int idx = c.idx();
		String id = c.need("live_id");
		c.record("lives", id);
		return new JSONObject().put("list", c.store.commentRows(Store.page(c.store.commentsOf("lives", id), idx)));
	}

	static JSONObject liveread(Call c) throws Exception {
		c.store.bump(c.record("lives", c.need("live_id")), "read_num");
		return new JSONObject();
	}

	static JSONObject gamelist(Call c) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject g : c.store.table("games")) {
			JSONObject row = new JSONObject();
			row.put("name", g.getString("name"));
			row.put("url", Backend.page("game", g.getString("id")));
			row.put("pic", Backend.img(g.getString("pic")));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}
}
