package cn.zenlafen.qjapp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zenlafen.qjapp.utils.HttpUtil;
import cn.zenlafen.qjapp.utils.SignUtils;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Test
	public void probe() throws Exception {
		AppHarness.freshBackend();
		String h = "http://x/h.png";
		JSONObject b = new JSONObject().put("head", h).put("nick", "QQ").put("openid", "o1").put("type", "0").put("src", "2");
		b.put("sign", SignUtils.sign("head=" + h + "&nick=QQ&openid=o1&src=2&type=0"));
		for (int i = 0; i < 3; i++) {
			System.out.println("PROBE " + HttpUtil.postJson("http://127.0.0.1:18080/api/thirdlogin", b));
		}
		System.out.println("PROBE " + HttpUtil.postJson("http://127.0.0.1:18080/api/userinfo", b));
	}
}
