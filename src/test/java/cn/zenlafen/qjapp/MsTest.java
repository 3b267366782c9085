/*
 * Covers the flash-sale screens: the list with praise toggling and a row that opens the detail,
 * the detail countdown and cached picture, buying through the address form, sharing, and the
 * user's order list. setUp resets the backend and logs in one user, so praise, buy and orders act
 * for that user. detail builds MsDetailActivity from an id and picture URL, and it waits for the
 * name so the detail answer is in. List rows and form filling reuse KjTest's helpers.
 */
package cn.zenlafen.qjapp;

import static cn.zenlafen.qjapp.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Flash sales: list, praise, detail with the countdown, buy, share, my orders. */
@RunWith(AppTestRunner.class)
public class MsTest {

	@Before
	public void setUp() {
		freshBackend();
		login("13800000001");
	}

	static MsDetailActivity detail(String id) {
		// The picture URL follows the served naming flashsale-<id>.png, so sale 1 loads an image
		// that really exists.
		Intent intent = new Intent().putExtra("id", id).putExtra("pic", backend.Backend.BASE + "/media/img/flashsale-" + id + ".png");
		MsDetailActivity a = Robolectric.buildActivity(MsDetailActivity.class, intent).setup().get();
		// The name is filled only by the detail answer, so a non-empty name marks the load as
		// done.
		waitFor(() -> a.nameView.getText().length() > 0);
		return a;
	}

	@Test
	public void listPraiseAndOpenDetail() {
		MsActivity a = Robolectric.buildActivity(MsActivity.class).setup().get();
		String shown = KjTest.rows(a.listView);
		assertTrue(shown, shown.contains("电动牙刷") && shown.contains("150") && shown.contains("蓝牙音箱"));
		assertEquals("没有了..", a.footerText.getText().toString());
		View row = a.listView.getChildAt(0);
		TextView praise = (TextView) row.findViewById(R.id.tv_ms_adapter_praisenum);
		// The first row starts at 1 praise. One tap raises it to 2 with a toast, and a second tap
		// takes it back to 1, so the state toggles per user.
		assertEquals("1", praise.getText().toString());
		praise.performClick();
		waitForToast("点赞成功");
		assertEquals("2", praise.getText().toString());
		praise.performClick();
		waitForToast("已取消点赞");
		assertEquals("1", praise.getText().toString());
		row.findViewById(R.id.iv_ms_adapter).performClick();
		MsDetailActivity d = next(a, MsDetailActivity.class);
		waitFor(() -> "电动牙刷".equals(d.nameView.getText().toString()));
	}

	@Test
	public void detailCountsDownToTheStart() {
		MsDetailActivity open = detail("1");
		assertEquals("150", open.currentPriceView.getText().toString());
		assertEquals("库存20", open.stockView.getText().toString());
		// Sale 1 has already started, so its countdown shows zeros; sale 2 starts about a day
		// ahead, so its hours read 23 or 24.
		assertEquals("00:00:00", open.countdownView.getText().toString());
		assertEquals(backend.Backend.BASE + "/page/flashsale/1", shadowOf(open.webView).getLastLoadedUrl());

		MsDetailActivity later = detail("2");
		String first = later.countdownView.getText().toString();
		assertTrue(first, first.matches("2[34]:\\d+:\\d+"));
		// The wait needs the text to change while keeping two-digit minutes and seconds, which
		// proves the countdown ticks and reformats.
		waitFor(() -> later.countdownView.getText().toString().matches("2[34]:\\d\\d:\\d\\d") && !later.countdownView.getText().toString().equals(first));
	}

	@Test
	public void aPictureThatIsNotThereLeavesNoCachedFile() throws InterruptedException {
		// one the server answers 404, one on a port where no server listens
		for (String pic : new String[] {backend.Backend.BASE + "/media/none/flashsale-" + System.nanoTime() + ".png", "http://127.0.0.1:1/flashsale-" + System.nanoTime() + ".png"}) {
			MsDetailActivity d = Robolectric.buildActivity(MsDetailActivity.class, new Intent().putExtra("id", "1").putExtra("pic", pic)).setup().get();
			waitFor(() -> d.nameView.getText().length() > 0);
			// The name can appear before the picture download gives up, so the pause gives any
			// background write time to happen.
			Thread.sleep(300);
			// The cache file is named by the MD5 of the URL bytes plus .png. Neither a 404 nor a
			// refused connection may leave one behind.
			assertFalse(pic, new java.io.File("/data/data/cn.zenlafen.qjapp/imgs", MsDetailActivity.md5(pic.getBytes()) + ".png").exists());
		}
	}

	@Test
	public void listsOpenedWhileTheServerIsDownLoadOnTheFooterTap() {
		// Both lists start while the server is down, and their loading bars must clear even though
		// nothing loaded.
		backend.Backend.stop();
		MsActivity sales = Robolectric.buildActivity(MsActivity.class).setup().get();
		MsMyActivity mine = Robolectric.buildActivity(MsMyActivity.class).setup().get();
		waitFor(() -> sales.loadingBar.getVisibility() != View.VISIBLE && mine.loadingBar.getVisibility() != View.VISIBLE);
		backend.Backend.start();
		// After the restart, a tap on each footer retries the load; the fixture data gives 2 sales
		// and 1 order for this user.
		sales.footerView.performClick();
		mine.footerView.performClick();
		waitFor(() -> sales.items.size() == 2 && mine.items.size() == 1);
	}

	@Test
	public void buyShareAndMyOrders() {
		MsDetailActivity d = detail("1");
		d.share(null);
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// Type 1 is the flash-sale kind in ShareActivity, the same index as the title table in
		// ShareTest.
		assertEquals("1", share.getStringExtra("type"));
		assertEquals("电动牙刷", share.getStringExtra("content"));

		d.buy(null);
		AddressActivity form = next(d, AddressActivity.class);
		KjTest.fill(form, "江小鱼", "13900000001", "杭州");
		waitForToast("购买成功");
		// The same form sent a second time is refused, so a user can buy each sale only once.
		KjTest.fill(form, "江小鱼", "13900000001", "杭州");
		waitForToast("已经购买过");

		MsMyActivity mine = Robolectric.buildActivity(MsMyActivity.class).setup().get();
		String orders = KjTest.rows(mine.listView);
		assertTrue(orders, orders.contains("电动牙刷") && orders.contains("待发货"));
		assertEquals("没有了..", mine.footerText.getText().toString());
	}
}
