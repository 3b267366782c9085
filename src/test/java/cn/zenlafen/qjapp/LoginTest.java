/*
 * Tests LoginActivity's login paths against a reset backend: phone and SMS code with field checks
 * and the countdown on the get-code label, and the three third-party sign-ins. Each success must
 * finish the activity with result 2 and leave the session and profile in MyApplication, which
 * assertLoggedIn checks. The weixin flow through WXEntryActivity hands its user info back in the
 * static LoginActivity.wxUserInfo, which setUp clears because it outlives a test.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TimerTask;

import backend.Backend;
import cn.zenlafen.qjapp.wxapi.WXEntryActivity;

/** Issue 4 jobs 1-4: phone code, QQ, Weibo and WeChat login through LoginActivity and the stand-ins. */
@RunWith(AppTestRunner.class)
public class LoginTest {
	LoginActivity login;
	MyApplication app;

	@Before
	public void setUp() {
		AppHarness.freshBackend();
		LoginActivity.wxUserInfo = null;
		app = (MyApplication) RuntimeEnvironment.getApplication();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void fill(String phone, String code, String nick) {
		((EditText) login.findViewById(R.id.et_login_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_number)).setText(code);
		((EditText) login.findViewById(R.id.et_login_nick)).setText(nick);
	}

	private void sendCode(String phone) {
		fill(phone, "", "");
		login.findViewById(R.id.tv_login_getcode).performClick();
		// The toast confirms the backend issued a code, which Backend.smsCode then reads.
		AppHarness.waitForToast("发送成功");
	}

	/** Logged in: result 2 to the caller, the session in MyApplication and the "login" prefs, the profile stored. */
	private void assertLoggedIn(String nick) {
		AppHarness.waitFor(() -> login.isFinishing());
		assertEquals(2, shadowOf(login).getResultCode());
		assertNotNull(app.getSessionId());
		assertEquals(app.getSessionId(), app.getSharedPreferences("login", 0).getString("sessionid", null));
		assertEquals(app.getSessionId(), app.getToken());
		assertEquals(nick, app.getNickname());
		// The fresh profiles logged in here all report a score of 1000.
		assertEquals(Integer.valueOf(1000), app.getScore());
	}

	@Test
	public void phoneCodeLogin() {
		sendCode("13800000005");
		TextView label = (TextView) login.findViewById(R.id.tv_login_getcode);
		// While counting down the label shows the remaining seconds instead of its text.
		assertTrue(label.getText().toString().matches("\\d+"));
		fill("13800000005", Backend.smsCode("13800000005"), "新用户");
		login.login(null);
		assertLoggedIn("新用户");
		assertEquals("13800000005", app.getPhone());
	}

	@Test
	public void oneCountdownAtATime() {
		sendCode("13800000005");
		// Leaving one second makes the next tick end the countdown.
		login.countdown = 1;
		TextView label = (TextView) login.findViewById(R.id.tv_login_getcode);
		AppHarness.waitFor(() -> "获取验证码".equals(label.getText().toString()));
		assertTrue(!login.counting);
		try {
			// A java.util.Timer refuses new tasks once cancelled, so the IllegalStateException
			// proves the finished countdown cancelled its timer.
			login.timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			fail("the finished countdown's timer still runs");
		} catch (IllegalStateException cancelled) {
		}
		// a new tap starts a new countdown; the stand-in refuses a second code within 60 s
		login.findViewById(R.id.tv_login_getcode).performClick();
		AppHarness.waitForToast("验证码发送太频繁，请稍后再试");
		assertTrue(login.counting);
	}

	@Test
	public void phoneChecksAndLoginCodes() {
		// Checks run phone empty, phone format, code, nickname, in that order, each case passing
		// all earlier checks.
		String[][] cases = { { "", "1", "n", "手机号不能为空" }, { "1380000", "1", "n", "手机号格式不对" },
				{ "13800000001", "", "n", "验证码不能为空" }, { "13800000001", "1", "", "昵称不能为空" } };
		for (String[] c : cases) {
			fill(c[0], c[1], c[2]);
			login.login(null);
			AppHarness.waitForToast(c[3]);
		}
		fill("", "", "");
		login.send_code(null);
		AppHarness.waitForToast("手机号不能为空");
		fill("123", "", "");
		login.send_code(null);
		AppHarness.waitForToast("手机号格式不对");

		sendCode("13800000001");
		// A wrong code gives the credentials error.
		fill("13800000001", Backend.smsCode("13800000001") + "9", "江小鱼");
		login.login(null);
		AppHarness.waitForToast("用户名密码错误");
		login = Robolectric.buildActivity(LoginActivity.class).setup().get(); // one countdown at a time
		sendCode("13800000009");
		// This seeded account is disabled: the backend refuses it and the screen stays open.
		fill("13800000009", Backend.smsCode("13800000009"), "停用");
		login.login(null);
		AppHarness.waitForToast("用户不可用");
		assertTrue(!login.isFinishing());
	}

	@Test
	public void qqLogin() {
		login.qq(null);
		assertLoggedIn("QQ用户");
		// The avatar is the FIGURE_URL constant of the SDK's UserInfo.
		assertEquals(com.tencent.connect.UserInfo.FIGURE_URL, app.getAvatarUrl());
	}

	@Test
	public void weiboLogin() {
		login.weibo(null);
		assertLoggedIn("微博用户");
		assertTrue(app.getAvatarUrl().startsWith(Backend.BASE + "/media/img/head-weibo-"));
	}

	@Test
	public void weixinLogin() {
		// The controller is kept so the activity can be paused and resumed below.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		login = controller.get();
		login.weixin(null);
		WXEntryActivity entry = AppHarness.next(login, WXEntryActivity.class);
		AppHarness.waitFor(() -> entry.isFinishing());
		assertEquals("微信用户", LoginActivity.wxUserInfo.optString("nickname"));
		// Pausing and resuming stands for returning from the callback screen; the login must then
		// complete from wxUserInfo.
		controller.pause().resume();
		assertLoggedIn("微信用户");
		assertTrue(app.getAvatarUrl().startsWith(Backend.BASE + "/media/img/head-weixin-"));
	}

	@Test
	public void weixinCodeRefusedClosesTheCallback() {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp answer = new SendAuth.Resp(); // ok, but with a code the token exchange refuses
		answer.code = "";
		entry.onResp(answer);
		// A refused code still finishes the callback and stores no user info.
		AppHarness.waitFor(() -> entry.isFinishing());
		assertNull(LoginActivity.wxUserInfo);
	}
}
