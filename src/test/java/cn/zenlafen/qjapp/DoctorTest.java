/*
 * Drives the doctor screens against the local backend. The list shows two articles and its
 * end-of-list footer. Tapping the first row opens its detail screen, whose title, read count,
 * praise count and page URL come from the server. Praising first asks for a login and then toggles
 * the count.
 */
package cn.zenlafen.qjapp;

import static cn.zenlafen.qjapp.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Doctors: the list, an article, and praising it (login first). */
@RunWith(AppTestRunner.class)
public class DoctorTest {

	@Before
	public void setUp() {
		freshBackend();
	}

	@Test
	public void listOpensArticleAndPraiseTogglesAfterLogin() {
		DoctorActivity list = Robolectric.buildActivity(DoctorActivity.class).setup().get();
		String shown = KjTest.rows(list.doctorList);
		assertTrue(shown, shown.contains("张医生谈春季过敏") && shown.contains("2024-05-20 10:00") && shown.contains("王医生说护眼"));
		assertEquals("没有了..", list.footText.getText().toString());
		list.doctorList.getChildAt(0).performClick();
		DoctorDetailActivity d = next(list, DoctorDetailActivity.class);
		waitFor(() -> d.titleText.getText().length() > 0);
		assertEquals("张医生谈春季过敏", d.titleText.getText().toString());
		assertEquals("阅读301", d.readNumText.getText().toString());
		assertEquals("2", d.praiseNumText.getText().toString());
		assertEquals(backend.Backend.BASE + "/page/doctor/1", shadowOf(d.webView).getLastLoadedUrl());

		// Before login, praise only toasts and starts LoginActivity; the result with code 2 fed
		// back below stands for a finished login. After it, two praises move the count 2 → 3 → 2,
		// so the second praise undoes the first.
		d.praise(null);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		android.content.Intent toLogin = shadowOf(d).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		login("13800000001");
		shadowOf(d).receiveResult(toLogin, 2, null);
		d.praise(null);
		waitForToast("点赞成功");
		assertEquals("3", d.praiseNumText.getText().toString());
		d.praise(null);
		waitForToast("已取消赞");
		assertEquals("2", d.praiseNumText.getText().toString());
	}
}
