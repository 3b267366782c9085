// Stand-in for the Weibo and WeChat web APIs the app's login reads (the hosts are the app's string settings
// weibo_api_host and weixin_api_host): Weibo's 2/users/show.json, WeChat's sns/oauth2/access_token and
// sns/userinfo. Any token the SDK stand-ins hand out is accepted; a missing parameter gets the API's error answer.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class OutsideApi {
	private OutsideApi() {
	}

	/** The stand-in WeChat account. */
	static final String WX_OPENID = "wx_openid_0001";
	static final String WX_NICKNAME = "微信用户";

	static void serve(HttpExchange ex, String path) throws Exception {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		JSONObject o = new JSONObject();
		int status = 200;
		if (path.equals("/weibo/2/users/show.json")) {
			if (empty(q.get("access_token")) || empty(q.get("uid"))) {
				status = 400;
				o.put("error", "invalid_access_token").put("error_code", 21332);
			} else {
				String uid = q.get("uid");
				o.put("idstr", uid).put("screen_name", "微博用户")
						.put("profile_image_url", Backend.img("head-weibo-" + uid + ".png"));
			}
		} else if (path.equals("/weixin/sns/oauth2/access_token")) {
			if (empty(q.get("code"))) {
				o.put("errcode", 40029).put("errmsg", "invalid code");
			} else {
				// Any non-empty code is accepted and always gives the same openid, and appid,
				// secret and grant_type are never read; WeChat's own endpoint requires those three
				// parameters and accepts each code only once.
				o.put("access_token", "wx_access_" + q.get("code")).put("expires_in", 7200)
						.put("refresh_token", "wx_refresh_" + q.get("code")).put("openid", WX_OPENID).put("scope", "snsapi_userinfo");
			}
		} else if (path.equals("/weixin/sns/userinfo")) {
			if (empty(q.get("access_token")) || empty(q.get("openid"))) {
				o.put("errcode", 41001).put("errmsg", "access_token missing");
			} else {
				o.put("openid", q.get("openid")).put("nickname", WX_NICKNAME).put("sex", 1)
						.put("headimgurl", Backend.img("head-weixin-" + q.get("openid") + ".png"));
			}
		} else {
			Backend.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Backend.send(ex, status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
