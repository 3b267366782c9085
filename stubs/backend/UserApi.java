// Part of the backend stand-in for the app's own server: login, profile and uploads
// (sendcode, innerlogin, thirdlogin, userinfo, logout, uploadmaterial). sendcode stands in for the SMS gateway too.
package backend;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

final class UserApi {
	private UserApi() {
	}

	static final long CODE_LIFE = 10 * 60 * 1000L;
	static final long CODE_REPEAT = 60 * 1000L;

	static void register(Map<String, Backend.Api> r) {
		r.put("sendcode", UserApi::sendcode);
		r.put("innerlogin", UserApi::innerlogin);
		r.put("thirdlogin", UserApi::thirdlogin);
		r.put("userinfo", UserApi::userinfo);
		r.put("logout", UserApi::logout);
		r.put("uploadmaterial", UserApi::uploadmaterial);
	}

	static JSONObject sendcode(Call c) throws Exception {
		String mobile = c.need("mobile");
		if (!mobile.matches("\\d{11}")) {
			throw new Call.Fail("1");
		}
		Long last = c.store.codeTimes.get(mobile);
		if (last != null && new Date().getTime() - last < CODE_REPEAT) {
			throw new Call.Fail("4", "content", "验证码发送太频繁，请稍后再试");
		}
		String code = c.store.makeCode(mobile);
		System.out.println("backend: SMS to " + mobile + ": 验证码 " + code);
		return new JSONObject();
	}

	/** password = sign(the code last sent to account); res "4" means a wrong or expired code. */
	static JSONObject innerlogin(Call c) throws Exception {
		String account = c.need("account");
		String password = c.need("password");
		String nick = c.need("nick");
		c.oneOf("type", "0");
		String code = c.store.smsCode(account);
		Long sent = c.store.codeTimes.get(account);
		if (code == null || new Date().getTime() - sent > CODE_LIFE || !Backend.sign(code).equals(password)) {
			throw new Call.Fail("4");
		}
		Store.User u = c.store.phoneUser(account, nick);
		if (u.disabled) {
			throw new Call.Fail("5");
		}
		u.nick = nick;
		return loggedIn(c, u);
	}

	static JSONObject thirdlogin(Call c) throws Exception {
		String openid = c.need("openid");
		String src = c.oneOf("src", "1", "2", "3");
		c.oneOf("type", "0");
		String nick = c.opt("nick");
		String head = c.opt("head");
		Store.User u = c.store.thirdUser(src, openid);
		if (u == null) {
			u = new Store.User();
			u.id = "t" + c.store.newId();
			u.src = src;
			u.openid = openid;
			u.nick = nick == null || nick.isEmpty() ? "用户" + u.id : nick;
			u.head = head == null || head.isEmpty() ? null : head;
			c.store.users.put(u.id, u);
		}
		if (u.disabled) {
			throw new Call.Fail("5");
		}
		return loggedIn(c, u);
	}

	private static JSONObject loggedIn(Call c, Store.User u) throws Exception {
		JSONObject o = new JSONObject();
		o.put("sessionid", c.store.newSession(u));
		o.put("user_id", u.id);
		return o;
	}

	static JSONObject userinfo(Call c) throws Exception {
		Store.User u = c.user();
		JSONObject o = new JSONObject();
		o.put("nick", u.nick);
		if (u.head != null) {
			o.put("head", u.head);
		}
		o.put("score", u.score);
		return o;
	}

	/** Answers "2" for an unknown session too, so the app forgets it. */
	static JSONObject logout(Call c) throws Exception {
		c.store.sessions.remove(c.need("sessionid"));
		return new JSONObject();
	}

	/** Multipart: material (file), type "0" image / "1" audio, src "0" avatar, "1" complaint, "2" tip-off, "3" joke voice. */
	static JSONObject uploadmaterial(Call c) throws Exception {
		byte[] data = c.files.get("material");
		String type = c.oneOf("type", "0", "1");
		String src = c.oneOf("src", "0", "1", "2", "3");
		if (data == null || data.length == 0 || type.equals("1") != src.equals("3")) {
			throw new Call.Fail("1");
		}
		Store.User u = c.user();
		String filename = c.body.optString("material.filename");
		int dot = filename.lastIndexOf('.');
		String ext = dot >= 0 ? filename.substring(dot).toLowerCase() : (type.equals("1") ? ".amr" : ".jpg");
		if (!ext.matches("\\.[a-z0-9]{1,5}") || (type.equals("0") && ext.equals(".gif"))) {
			ext = type.equals("1") ? ".amr" : ".jpg";
		}
		String name = "up-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ext;
		c.store.uploads.put(name, data);
		String url = Backend.BASE + "/media/up/" + name;
		if (src.equals("0")) {
			u.head = url;
		}
		return new JSONObject().put("material_url", url);
	}
}
