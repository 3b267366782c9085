// Part of the backend stand-in: the shop platform's sign-in service that the shop SDK stand-in posts to
// (POST /youzan/user/register, form-urlencoded) and the shop page the shop tab shows
// (GET /youzan/shop).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

final class YouzanApi {
	/** The app id and secret the app is configured with (res/values/settings_shop.xml). */
	static final String APP_ID = "qjapp";
	static final String APP_SECRET = "qjapp-shop-secret";

	private YouzanApi() {
	}

	static void serve(HttpExchange ex, String path) throws Exception {
		if (path.equals("shop")) {
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商城</title></head>"
					+ "<body><h3>商城</h3><p>欢迎光临</p></body></html>";
			Backend.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("user/register") && ex.getRequestMethod().equals("POST")) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject reply = register(body);
			Backend.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			Backend.send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
		}
	}

	/** Success carries a "data" object; a wrong app id or sign, or no user_id, gives a code without data. */
	static JSONObject register(String body) throws Exception {
		TreeMap<String, String> params = new TreeMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String sign = params.remove("sign");
		StringBuilder source = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			source.append(source.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		source.append("&secret=").append(APP_SECRET);
		if (!APP_ID.equals(params.get("app_id")) || !Backend.sign(source.toString()).equals(sign)) {
			return new JSONObject().put("code", 40001).put("msg", "bad app_id or sign");
		}
		String userId = params.get("user_id");
		if (userId == null || userId.isEmpty()) {
			return new JSONObject().put("code", 40002).put("msg", "no user_id");
		}
		return new JSONObject().put("code", 0).put("msg", "ok").put("data", new JSONObject().put("user_id", userId));
	}
}
