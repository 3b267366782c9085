// Part of the backend stand-in for the app's own server: news (newsdetail, newscommentlist, newscomment, newspraise).
package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class NewsApi {
	private NewsApi() {
	}

	static void register(Map<String, Backend.Api> r) {
		r.put("newsdetail", NewsApi::newsdetail);
		r.put("newscommentlist", NewsApi::newscommentlist);
		r.put("newscomment", NewsApi::newscomment);
		r.put("newspraise", NewsApi::newspraise);
	}

	/** read_num +1 per call. */
	static JSONObject newsdetail(Call c) throws Exception {
		String id = c.need("news_id");
		Store.User viewer = c.viewer();
		JSONObject n = c.record("news", id);
		c.store.bump(n, "read_num");
		JSONObject o = new JSONObject();
		o.put("title", n.getString("title"));
		o.put("content", Backend.page("news", id));
		o.put("read_num", n.getInt("read_num"));
		o.put("praise_num", c.store.praiseNum("news", id));
		o.put("ispraise", c.store.isPraise("news", id, viewer));
		return o;
	}

	static JSONObject newscommentlist(Call c) throws Exception {
		int idx = c.idx();
		String id = c.need("news_id");
		c.record("news", id);
		JSONArray list = new JSONArray();
		for (JSONObject cm : Store.page(c.store.commentsOf("news", id), idx)) {
			list.put(c.store.commentRow(cm).put("comment_id", cm.getString("id")));
		}
		return new JSONObject().put("list", list);
	}

	static JSONObject newscomment(Call c) throws Exception {
		String id = c.need("news_id");
		String content = c.need("content");
		Store.User u = c.user();
		c.record("news", id);
		c.store.addComment("news", id, u, content);
		return new JSONObject();
	}

	static JSONObject newspraise(Call c) throws Exception {
		String id = c.need("news_id");
		String act = c.oneOf("act", "0", "1");
		Store.User u = c.user();
		c.record("news", id);
		c.store.praise("news", id, u, act);
		return new JSONObject();
	}
}
