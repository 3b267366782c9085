/*
 * Exercises the bargain screens against a backend reset before each test: the list with praise
 * toggling, the detail page with price, stock and a paged list of cuts, starting and sharing a
 * bargain, buying through the address form, and the orders list. Helpers build the detail screen
 * and the address form straight from Intents, skipping the screens that normally open them, and
 * fill drives the form after clearing earlier toasts so each check reads the answer to its own
 * commit.
 */
package cn.zenlafen.qjapp;

import static cn.zenlafen.qjapp.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Bargains: list, praise, detail with the helpers' cuts, start and share, buy with an address, my orders. */
@RunWith(AppTestRunner.class)
public class KjTest {

	@Before
	public void setUp() {
		freshBackend();
	}

	static String rows(ListView list) {
		// Waits until the data has arrived and the list is shown, then lays out its rows so texts
		// and getChildAt can see them.
		waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		shadowOf(list).populateItems();
		return texts(list);
	}

	static KjDetailActivity detail(String id) {
		// A non-empty name view marks the detail load as done.
		Intent intent = new Intent().putExtra("id", id).putExtra("name", "x").putExtra("pic", backend.Backend.BASE + "/media/img/bargain-" + id + ".png");
		KjDetailActivity a = Robolectric.buildActivity(KjDetailActivity.class, intent).setup().get();
		waitFor(() -> a.nameText.getText().length() > 0);
		return a;
	}

	@Test
	public void listPraiseAndOpenDetail() {
		login("13800000001");
		KjActivity a = Robolectric.buildActivity(KjActivity.class).setup().get();
		String shown = rows(a.listView);
		// All seeded bargains fit on one page, so the footer already shows the end text.
		assertTrue(shown, shown.contains("电饭煲") && shown.contains("库存 10") && shown.contains("保温杯") && shown.contains("台灯"));
		assertEquals("没有了..", a.footText.getText().toString());
		View row = a.listView.getChildAt(0);
		TextView praise = (TextView) row.findViewById(R.id.tv_kj_adapter_praisenum);
		assertEquals("1", praise.getText().toString());
		// Each tap flips praise for this user: 1 goes to 2, and the next tap back to 1.
		praise.performClick();
		waitForToast("点赞成功");
		assertEquals("2", praise.getText().toString());
		praise.performClick();
		waitForToast("已取消点赞");
		assertEquals("1", praise.getText().toString());
		row.findViewById(R.id.iv_kj_adapter).performClick();
		KjDetailActivity d = next(a, KjDetailActivity.class);
		waitFor(() -> "电饭煲".equals(d.nameText.getText().toString()));
	}

	@Test
	public void detailShowsPriceAndCuts() {
		login("13800000001");
		KjDetailActivity d = detail("1");
		assertEquals("520", d.currentText.getText().toString());
		assertEquals("10", d.stockText.getText().toString());
		waitFor(() -> d.commentList.size() == 2);
		assertEquals(1, d.listView.getFooterViewsCount());
		assertEquals("没有了..", d.footText.getText().toString());
		// The description web view loads the backend page for this bargain's id.
		assertEquals(backend.Backend.BASE + "/page/bargain/1", shadowOf(d.webView).getLastLoadedUrl());

		// 31 cuts: the first page holds 30, the footer loads the 31st, each cut once
		login("13800000002");
		KjDetailActivity more = detail("2");
		waitFor(() -> more.commentList.size() == 30);
		more.footView.performClick();
		waitFor(() -> "没有了..".equals(more.footText.getText().toString()));
		java.util.Set<Object> prices = new java.util.HashSet<>();
		for (Object row : more.commentList) {
			prices.add(((java.util.Map<?, ?>) row).get("price"));
		}
		assertEquals(31, more.commentList.size());
		assertEquals(31, prices.size());
	}

	@Test
	public void startAndShareBargain() {
		login("13800000001");
		KjDetailActivity d = detail("1");
		// share first starts the bargain for this user, then opens ShareActivity; bargain 3 is
		// refused with the activity-time toast.
		d.share(null);
		waitForToast("发起成功");
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("0", share.getStringExtra("type"));
		assertTrue(share.getStringExtra("url").contains("?id="));
		KjDetailActivity later = detail("3");
		later.share(null);
		waitForToast("活动时间不符");
	}

	@Test
	public void aPictureOnAServerThatCannotBeReachedLeavesNoCachedFile() throws InterruptedException {
		String pic = "http://127.0.0.1:1/bargain-" + System.nanoTime() + ".png"; // no server listens there
		Intent intent = new Intent().putExtra("id", "1").putExtra("name", "x").putExtra("pic", pic);
		KjDetailActivity d = Robolectric.buildActivity(KjDetailActivity.class, intent).setup().get();
		waitFor(() -> d.nameText.getText().length() > 0);
		// Real time lets the background download attempt fail before the check.
		Thread.sleep(300);
		// The cache name is the hex digest of the URL bytes plus .png; a failed download must not
		// leave that file behind.
		assertFalse(new java.io.File("/data/data/cn.zenlafen.qjapp/imgs", KjDetailActivity.digestHex(pic.getBytes()) + ".png").exists());
	}

	@Test
	public void buyNeedsLoginThenChecksTheAddress() {
		KjDetailActivity anon = detail("1");
		// Without a session buy shows the login toast and starts LoginActivity, here not for a
		// result.
		anon.buy(null);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(anon).getNextStartedActivity().getComponent().getClassName());

		login("13800000001");
		KjDetailActivity d = detail("1");
		d.buy(null);
		AddressActivity form = next(d, AddressActivity.class);
		assertEquals("0", form.type);
		assertEquals("1", form.goodsId);
		// The form checks phone empty, phone format, receiver, then address, so each case passes
		// one more check than the last.
		String[][] cases = { { "", "", "", "手机号不能为空" }, { "", "123", "", "手机号格式不对" },
				{ "", "13900000000", "", "收货人不能为空" }, { "张三", "13900000000", "", "地址不能为空" } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		fill(form, "张三", "13900000000", "杭州");
		waitForToast("购买成功");
		// A successful purchase closes the form, and the order then appears in my orders with its
		// price and status.
		assertTrue(form.isFinishing());

		KjMyActivity mine = Robolectric.buildActivity(KjMyActivity.class).setup().get();
		String orders = rows(mine.listView);
		assertTrue(orders, orders.contains("电饭煲") && orders.contains("520") && orders.contains("待发货"));

		// Committing the same form again is refused because this user already bought bargain 1.
		fill(form, "张三", "13900000000", "杭州");
		waitForToast("已经购买过");
	}

	@Test
	public void buyRulesScoreAndStock() {
		// The seeded accounts differ: the first lacks the score for bargain 1, and once the second
		// buys bargain 2 the first is told it is out of stock.
		login("13800000002");
		fill(address("1"), "白云", "13900000002", "杭州");
		waitForToast("积分不足");
		login("13800000003");
		fill(address("2"), "听雨", "13900000003", "杭州");
		waitForToast("购买成功");
		login("13800000002");
		fill(address("2"), "白云", "13900000002", "杭州");
		waitForToast("库存不足");
	}

	static AddressActivity address(String kjId) {
		// Opens the form directly with the bargain id and type 0, the values buy passes in
		// buyNeedsLoginThenChecksTheAddress.
		Intent intent = new Intent().putExtra("id", kjId).putExtra("type", "0");
		return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
	}

	static void fill(AddressActivity form, String name, String tel, String addr) {
		// Cleared first so the latest toast can only be this commit's answer.
		ShadowToast.reset();
		((EditText) form.findViewById(R.id.et_address_name)).setText(name);
		((EditText) form.findViewById(R.id.et_address_tel)).setText(tel);
		((EditText) form.findViewById(R.id.et_address_address)).setText(addr);
		form.commit(null);
	}
}
