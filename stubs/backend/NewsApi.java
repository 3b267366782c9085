// Part of the backend stand-in for the app's own server: news (newsdetail, newscommentlist, newscomment, newspraise).
package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the news handlers; the comment list pages a record's stored comments and adds each
 * comment's id.
 */
final class NewsApi {
	private NewsApi() {
	}

	static void register(Map<String, Backend.Api> r) {
		r.put("newsdetail", c -> c.article("news", "news_id", "news"));
		r.put("newscommentlist", NewsApi::newscommentlist);
		r.put("newscomment", c -> c.comment("news", "news_id"));
		r.put("newspraise", c -> c.praise("news", "news_id"));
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
}
