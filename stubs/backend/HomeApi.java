// Part of the backend stand-in for the app's own server: start ads, home page and columns
// (adlist, iconlist, newslist, newsdigest, columns, columnsvideo).
package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeApi {
	private HomeApi() {
	}

	static void register(Map<String, Backend.Api> r) {
		r.put("adlist", HomeApi::adlist);
		r.put("iconlist", HomeApi::iconlist);
		r.put("newslist", HomeApi::newslist);
		r.put("newsdigest", HomeApi::newsdigest);
		r.put("columns", HomeApi::columns);
		r.put("columnsvideo", HomeApi::columnsvideo);
	}

	/** type "0": the welcome pages; type "1": the home banner. */
	static JSONObject adlist(Call c) throws Exception {
		String type = c.oneOf("type", "0", "1");
		JSONArray list = new JSONArray();
		for (JSONObject ad : c.store.table("ads")) {
			if (!ad.getString("for").equals(type)) {
				continue;
			}
			JSONObject row = new JSONObject();
			row.put("pic", Backend.img(ad.getString("pic")));
			String url = "";
			if (ad.has("video")) {
				url = Backend.video(ad.getString("video"));
			} else if (ad.has("body")) {
				url = Backend.page("ad", ad.getString("id"));
			}
			row.put("url", url);
			row.put("type", ad.has("video") ? "1" : "0");
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}

	/** Exactly icon1..icon8 besides res: the app counts the tiles from the number of keys. */
	static JSONObject iconlist(Call c) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < c.store.icons.length(); i++) {
			o.put("icon" + (i + 1), Backend.img(c.store.icons.getString(i)));
		}
		return o;
	}

	static JSONObject newslist(Call c) throws Exception {
		int idx = c.idx();
		JSONArray list = new JSONArray();
		for (JSONObject n : Store.page(c.store.table("news"), idx)) {
			JSONObject row = new JSONObject();
			row.put("news_id", n.getString("id"));
			row.put("title", n.getString("title"));
			row.put("pic", Backend.img(n.getString("pic")));
			row.put("create_time", n.getString("create_time"));
			row.put("read_num", n.getInt("read_num"));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}

	static JSONObject newsdigest(Call c) throws Exception {
		JSONObject o = new JSONObject();
		o.put("digest", c.store.digest.getString("text"));
		o.put("url", Backend.page("digest", "0"));
		return o;
	}

	static JSONObject columns(Call c) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject col : c.store.table("columns")) {
			JSONObject row = new JSONObject();
			row.put("pic", Backend.img(col.getString("pic")));
			row.put("columns_id", col.getString("id"));
			row.put("name", col.getString("name"));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}

	static JSONObject columnsvideo(Call c) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject v : c.store.table("columnvideos")) {
			JSONObject row = new JSONObject();
			row.put("pic", Backend.img(v.getString("pic")));
			row.put("url", Backend.video(v.getString("video")));
			row.put("name", v.getString("name"));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}
}
