// Part of the backend stand-in for the app's own server: jokes (jokelist, joke, jokepraise).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class JokeApi {
	private JokeApi() {
	}

	static void register(Map<String, Backend.Api> r) {
		r.put("jokelist", JokeApi::jokelist);
		r.put("joke", JokeApi::joke);
		r.put("jokepraise", c -> c.praise("jokes", "joke_id"));
	}

	/** type "0" all jokes, "1" the session user's; order_type "0" newest first, "1" most praised first. */
	static JSONObject jokelist(Call c) throws Exception {
		int idx = c.idx();
		String type = c.oneOf("type", "0", "1");
		String order = c.oneOf("order_type", "0", "1");
		Store.User viewer = type.equals("1") ? c.user() : c.viewer();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject j : c.store.table("jokes")) {
			if (type.equals("0") || j.getString("user").equals(viewer.id)) {
				rows.add(j);
			}
		}
		if (order.equals("1")) {
			rows.sort((a, b) -> c.store.praiseNum("jokes", b.optString("id")) - c.store.praiseNum("jokes", a.optString("id")));
		}
		JSONArray list = new JSONArray();
		for (JSONObject j : Store.page(rows, idx)) {
			String id = j.getString("id");
			JSONObject row = c.store.author(new JSONObject(), j.getString("user"));
			row.put("joke_id", id);
			String content = j.getString("content");
			boolean voice = j.getString("type").equals("1") && !content.startsWith("http");
			row.put("content", voice ? Backend.audio(content) : content);
			row.put("create_time", j.getString("create_time"));
			row.put("type", j.getString("type"));
			row.put("ispraise", c.store.isPraise("jokes", id, viewer));
			row.put("praise_num", c.store.praiseNum("jokes", id));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}

	/** type "0" text; "1" voice, whose content is the material_url of an audio upload. */
	static JSONObject joke(Call c) throws Exception {
		String type = c.oneOf("type", "0", "1");
		String content = c.need("content");
		Store.User u = c.user();
		JSONObject j = new JSONObject();
		j.put("id", c.store.newId());
		j.put("user", u.id);
		j.put("type", type);
		j.put("content", content);
		j.put("create_time", Store.now());
		c.store.addFirst("jokes", j);
		return new JSONObject();
	}
}
