package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.zenlafen.qjapp.utils.HttpUtil;
import cn.zenlafen.qjapp.utils.SignUtils;

@RunWith(AppTestRunner.class)
public class ComplaintTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshBackend();
		File pic = File.createTempFile("album", ".jpg");
		// A real, decodable image is written so the picked picture can be read and uploaded like
		// one from a device album.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", pic);
		AppHarness.Album.path = pic.getPath();
		Robolectric.setupContentProvider(AppHarness.Album.class, "album");
	}

	private static Adapter adapter(ListView list) {
		// These lists carry a footer view, so their adapter is a HeaderViewListAdapter and the
		// cast relies on that; null means the first page has not arrived.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Starts the screen the activity asked for, keeping its controller (for onResume). */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The controller is returned rather than the activity, so a test can pause and resume the
		// form later.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static UploadActivity hub() {
		UploadActivity hub = Robolectric.buildActivity(UploadActivity.class).setup().get();
		// The hub is usable once its first page has filled the list.
		AppHarness.waitFor(() -> adapter(hub.listView) != null);
		return hub;
	}

	private static ComplaintDetailActivity detail(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class).putExtra("complaint_id", id);
		return loaded(Robolectric.buildActivity(ComplaintDetailActivity.class, i).setup().get());
	}

	/** Waits until the detail screen has its complaint, replies and comments, so none of its requests is left running. */
	private static ComplaintDetailActivity loaded(ComplaintDetailActivity d) {
		// The footer shows the end-of-list text only after the last page of comments has come, so
		// waiting for it leaves no request running into the next step.
		AppHarness.waitFor(() -> d.nameText.getText().length() > 0 && d.replyList.getAdapter() != null
				&& d.footText.getText().toString().equals("没有了.."));
		return d;
	}

	/** The add cell opens GetImage2Activity; its album returns the picture; back on the form, onResume uploads it. */
	private static void pickPicture(ActivityController<?> form, GridView grid) {
		// The add cell is always the grid's last cell, after the pictures already chosen.
		View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
		add.findViewById(R.id.iv_adapter_commitimg).performClick();
		GetImage2Activity picker = AppHarness.next(form.get(), GetImage2Activity.class);
		picker.getFromAlbum(null);
		Intent gallery = shadowOf(picker).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The returned address resolves through the Album provider to the temporary JPEG, after
		// which the picker finishes.
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/1")));
		assertTrue(picker.isFinishing());
		int before = grid.getAdapter().getCount();
		// Pausing and resuming runs the form's onResume, which takes the picture the picker left
		// and uploads it; the grid grows by one when the upload answers.
		form.pause().resume();
		AppHarness.waitFor(() -> grid.getAdapter().getCount() == before + 1);
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
	}

	/** Fills the stand-in's store directly, as other users would. */
	private static void post(int key, JSONObject body, String source) throws Exception {
		// The sign covers the source text, whose keys the caller must write in alphabetical order,
		// as the app does.
		body.put("sign", SignUtils.sign(source));
		// Every seeding post must be accepted with res "2"; key is the string resource holding the
		// endpoint address.
		assertEquals("2", HttpUtil.postJson(RuntimeEnvironment.getApplication().getString(key), body).getString("res"));
	}

	@Test
	public void browseComplaintsLoadMoreAndOpenOne() throws Exception {
		String sid = AppHarness.login("13800000002");
		// 28 new complaints plus the 3 seeded ones make 31, one more than a first page of 30.
		for (int i = 0; i < 28; i++) {
			String content = "第" + i + "条投诉内容，用来凑满第一页的三十条记录。";
			JSONObject body = new JSONObject().put("content", content).put("name", "白").put("sessionid", sid)
					.put("tel", "13800000002").put("to_obj", "某单位");
			post(R.string.complaint, body, "content=" + content + "&name=白&sessionid=" + sid + "&tel=13800000002&to_obj=某单位");
		}
		((MyApplication) RuntimeEnvironment.getApplication()).setSessionId(null);
		// The session was cleared just before, so the hub browses as a visitor.
		UploadActivity hub = hub();
		assertEquals(30, hub.list.size());
		// a tap while the server is down leaves the footer to ask for the same page again
		backend.Backend.stop();
		hub.footView.performClick();
		AppHarness.waitForToast("请检查网络连接..");
		backend.Backend.start();
		assertTrue(hub.footView.isClickable());
		hub.footView.performClick();
		// The second page brings the one remaining complaint, and the footer switches to its
		// end-of-list text.
		AppHarness.waitFor(() -> hub.list.size() == 31);
		assertEquals("没有了..", hub.footText.getText().toString());
		Adapter rows = adapter(hub.listView);
		View last = rows.getView(30, null, hub.listView);
		String shown = AppHarness.texts(last);
		assertTrue(shown, shown.contains("听雨") && shown.contains("学校门口"));
		// Row 30 is a seeded complaint without pictures, so its picture strip is gone.
		assertEquals(View.GONE, last.findViewById(R.id.ll_uploadlistpics).getVisibility());
		View first = rows.getView(28, null, hub.listView);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_uploadlistpics).getVisibility());
		// Row 28 is complaint 1, which has two pictures, so the strip shows and its third slot is
		// invisible.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_uploadlist_3).getVisibility());
		first.performClick();
		assertEquals("1", loaded(AppHarness.next(hub, ComplaintDetailActivity.class)).getIntent().getStringExtra("complaint_id"));
	}

	@Test
	public void detailShowsRepliesCommentsAndOpensPictures() {
		ComplaintDetailActivity d = detail("1");
		String shown = AppHarness.texts(d.rootView);
		assertTrue(shown, shown.contains("白云") && shown.contains("路灯坏了") && shown.contains("我家附近也是这样。"));
		// Complaint 1 is seeded with two replies, one comment and one approval.
		assertEquals(2, d.replyList.getAdapter().getCount());
		assertEquals(1, d.items.size());
		assertEquals("1", d.approveNum.getText().toString());
		d.picLayout.performClick();
		PicturesActivity pics = AppHarness.next(d, PicturesActivity.class);
		assertEquals(2, pics.getIntent().getStringArrayListExtra("pics").size());
		// Complaint 3 has no pictures, so its picture area is gone.
		assertEquals(View.GONE, detail("3").picLayout.getVisibility());
	}

	private static int icon(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void voteNeedsLoginThenDrawsTheVoteState() {
		ComplaintDetailActivity anonymous = detail("1");
		// A visitor's vote shows a login toast and opens LoginActivity for a result.
		anonymous.approve(null);
		AppHarness.waitForToast("请登录");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(anonymous).getNextStartedActivityForResult().intent.getComponent().getClassName());

		AppHarness.login("13800000001");
		ComplaintDetailActivity d = detail("1");
		assertEquals("未投票", d.approveClick.getText().toString());
		assertEquals("未投票", d.appositionClick.getText().toString());
		assertEquals(R.drawable.icon_wrong, icon(d.approveIcon));
		d.approve(null);
		AppHarness.waitFor(() -> d.approveClick.getText().toString().equals("已投票"));
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// Approving raises the count from 1 to 2 and switches the icon.
		assertEquals("2", d.approveNum.getText().toString());
		assertEquals(R.drawable.icon_right, icon(d.approveIcon));
		assertEquals("未投票", d.appositionClick.getText().toString());
		d.apposition(null);
		AppHarness.waitFor(() -> d.appositionClick.getText().toString().equals("已投票"));
		assertEquals("未投票", d.approveClick.getText().toString());
		// Opposing moves the user's single vote: approval drops back to 1 and opposition rises to
		// 1.
		assertEquals("1", d.approveNum.getText().toString());
		assertEquals("1", d.appositionNum.getText().toString());
		assertEquals(R.drawable.icon_right, icon(d.appositionIcon));
		assertEquals(R.drawable.icon_wrong, icon(d.approveIcon));
		// The dialog shown while voting is closed again once the replies have come.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void commentShowsOnReadingAgainAfterLoadingMore() throws Exception {
		AppHarness.login("13800000001");
		ComplaintDetailActivity d = detail("3");
		d.comment(null);
		// An empty input is refused before any request is sent.
		AppHarness.waitForToast("评论不能为空");
		d.commentInput.setText("  确实很危险，支持加强管理。 ");
		// The padded text is accepted, and the input is cleared after the reply.
		d.comment(null);
		AppHarness.waitForToast("评论成功");
		assertEquals("", d.commentInput.getText().toString());
		String sid = AppHarness.login("13800000002");
		// Another user adds 30 comments, making 31 with the first one; the first comment is not
		// among the 30 on page one.
		for (int i = 0; i < 30; i++) {
			post(R.string.complaintcomment, new JSONObject().put("complaint_id", "3").put("content", "附议" + i).put("sessionid", sid),
					"complaint_id=3&content=附议" + i + "&sessionid=" + sid);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class).putExtra("complaint_id", "3");
		ComplaintDetailActivity again = Robolectric.buildActivity(ComplaintDetailActivity.class, i).setup().get();
		// praiseText shows the total of 31, and a clickable footer means a further page exists.
		AppHarness.waitFor(() -> again.items.size() == 30 && again.footView.isClickable()
				&& again.praiseText.getText().toString().equals("31"));
		// As on the hub, a failed page request must leave the footer clickable for a retry.
		backend.Backend.stop();
		again.footView.performClick();
		AppHarness.waitForToast("请检查网络连接..");
		backend.Backend.start();
		assertTrue(again.footView.isClickable());
		again.footView.performClick();
		AppHarness.waitFor(() -> again.items.size() == 31 && again.footText.getText().toString().equals("没有了.."));
		// The comment written at the start shows only after the second page has loaded.
		assertTrue(AppHarness.texts(again.rootView).contains("确实很危险，支持加强管理。"));
	}

	@Test
	public void complaintAndTipOffFormsCheckEachField() {
		AppHarness.login("13800000001");
		ComplaintCommitActivity f = Robolectric.buildActivity(ComplaintCommitActivity.class).setup().get();
		// Each row fills the four fields and expects the toast of the first check that fails. The
		// checks run in this order: name, phone present, phone format, complaint target (a lone
		// space counts as empty), then content of at least 20 characters.
		String[][] steps = { { "", "", "", "", "姓名不能为空" }, { "江", "", "", "", "手机号不能为空" },
				{ "江", "1380000", "", "", "手机号格式有误" }, { "江", "13800000001", " ", "", "投诉对象不能为空" },
				{ "江", "13800000001", "物业", "太短了", "内容不能少于20字" } };
		for (String[] s : steps) {
			f.nameEdit.setText(s[0]);
			f.telEdit.setText(s[1]);
			f.objectEdit.setText(s[2]);
			f.contentEdit.setText(s[3]);
			f.commit(null);
			AppHarness.waitForToast(s[4]);
		}
		BlCommitActivity bl = Robolectric.buildActivity(BlCommitActivity.class).setup().get();
		for (String[] s : steps) {
			// The tip-off form has no target field, so that row is skipped and the other rows are
			// reused.
			if (!s[4].startsWith("投诉对象")) {
				bl.nameEdit.setText(s[0]);
				bl.telEdit.setText(s[1]);
				bl.contentEdit.setText(s[3]);
				bl.commit(null);
				AppHarness.waitForToast(s[4]);
			}
		}
	}

	@Test
	public void submitComplaintWithPicturesThenFindItInMyList() {
		AppHarness.login("13800000001");
		UploadActivity hub = hub();
		hub.toComplaint(null);
		ActivityController<ComplaintCommitActivity> form = open(hub, ComplaintCommitActivity.class);
		ComplaintCommitActivity f = form.get();
		// Two pictures are picked one after the other, and each is uploaded on resume.
		pickPicture(form, f.picGrid);
		pickPicture(form, f.picGrid);
		assertEquals(2, f.picPaths.size());
		View cell = f.picGrid.getAdapter().getView(0, null, f.picGrid);
		cell.findViewById(R.id.iv_adapter_commitimg).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除", shadowOf(ask).getTitle().toString());
		// Confirming the dialog deletes the first picture; idling the looper lets the grid redraw.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, f.picPaths.size());
		// One picture plus the add cell.
		assertEquals(2, f.picGrid.getAdapter().getCount());

		f.nameEdit.setText("江小鱼");
		f.telEdit.setText("13800000001");
		f.objectEdit.setText("物业公司");
		f.contentEdit.setText("电梯三天两头坏，住在高层的老人上下楼非常困难，请尽快维修。");
		f.commit(null);
		// On success, the form shows its toast and finishes itself.
		AppHarness.waitForToast("您的投诉已递交成功");
		assertTrue(f.isFinishing());

		hub.toMy(null);
		MyComplaintActivity my = AppHarness.next(hub, MyComplaintActivity.class);
		AppHarness.waitFor(() -> adapter(my.complaintListView) != null);
		// Row 0 holds the complaint just sent.
		View row = adapter(my.complaintListView).getView(0, null, my.complaintListView);
		assertTrue(AppHarness.texts(row).contains("电梯三天两头坏"));
		row.findViewById(R.id.ll_uploadlist).performClick();
		ComplaintDetailActivity d = AppHarness.next(my, ComplaintDetailActivity.class);
		AppHarness.waitFor(() -> d.contentText.getText().toString().startsWith("电梯"));
		// Only one picture was kept, so the detail's second picture slot is invisible.
		assertEquals(View.INVISIBLE, d.picView2.getVisibility());
	}

	@Test
	public void submitTipOffThenOpenItFromMyList() {
		AppHarness.login("13800000001");
		UploadActivity hub = hub();
		hub.toBl(null);
		ActivityController<BlCommitActivity> form = open(hub, BlCommitActivity.class);
		BlCommitActivity f = form.get();
		pickPicture(form, f.picGrid);
		f.nameEdit.setText("江小鱼");
		f.telEdit.setText("13800000001");
		f.contentEdit.setText("人民路的井盖丢了一个，晚上路过的车辆和行人都很危险。");
		f.commit(null);
		AppHarness.waitForToast("您的爆料已成功递交");

		hub.toMy(null);
		MyComplaintActivity my = AppHarness.next(hub, MyComplaintActivity.class);
		AppHarness.waitFor(() -> adapter(my.complaintListView) != null);
		View row = adapter(my.complaintListView).getView(0, null, my.complaintListView);
		row.findViewById(R.id.ll_uploadlist).performClick();
		BlDetailActivity bl = AppHarness.next(my, BlDetailActivity.class);
		AppHarness.waitFor(() -> bl.contentText.getText().toString().startsWith("人民路"));
		assertEquals("江小鱼", bl.nameText.getText().toString());
	}

	@Test
	public void myListOpensSeededComplaintAndTipOffWithReplies() {
		AppHarness.login("13800000001");
		UploadActivity hub = hub();
		hub.toMy(null);
		MyComplaintActivity my = AppHarness.next(hub, MyComplaintActivity.class);
		AppHarness.waitFor(() -> adapter(my.complaintListView) != null);
		Adapter rows = adapter(my.complaintListView);
		// The logged-in user owns two seeded entries: a tip-off (bl_id 1) and a complaint
		// (complaint_id 2). Each row opens its own kind of detail screen.
		assertEquals(2, rows.getCount());
		// Two rows fit in one page, so the footer already shows the end-of-list text.
		assertEquals("没有了..", my.footTextView.getText().toString());
		rows.getView(0, null, my.complaintListView).findViewById(R.id.ll_uploadlist).performClick();
		assertEquals("1", AppHarness.next(my, BlDetailActivity.class).getIntent().getStringExtra("bl_id"));
		rows.getView(1, null, my.complaintListView).findViewById(R.id.ll_uploadlist).performClick();
		assertEquals("2", AppHarness.next(my, ComplaintDetailActivity.class).getIntent().getStringExtra("complaint_id"));

		Intent open = new Intent(RuntimeEnvironment.getApplication(), BlDetailActivity.class).putExtra("bl_id", "1");
		BlDetailActivity bl = Robolectric.buildActivity(BlDetailActivity.class, open).setup().get();
		AppHarness.waitFor(() -> bl.replyList.getAdapter() != null && bl.contentText.getText().length() > 0);
		assertTrue(AppHarness.texts(bl.contentView).contains("感谢爆料，记者已前往核实。"));
		// Tip-off 1 has one picture, so the second cover is invisible and the picture screen gets
		// a list of one.
		assertEquals(View.INVISIBLE, bl.coverImage2.getVisibility());
		bl.rootLayout.performClick();
		assertEquals(1, AppHarness.next(bl, PicturesActivity.class).getIntent().getStringArrayListExtra("pics").size());
	}

	@Test
	public void pickerStoresNoPictureItCouldNotGet() throws Exception {
		GetImage2Activity picker = Robolectric.buildActivity(GetImage2Activity.class).setup().get();
		// Marking storage as mounted lets getFromCamera go on to start the capture request.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		picker.getFromCamera(null);
		Intent shot = shadowOf(picker).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		// MineTest.withPictureFolderBlocked delivers the result while the picture folder cannot be
		// written, so saving the 120×90 photo fails.
		MineTest.withPictureFolderBlocked(() -> shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", photo)));
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());

		Robolectric.buildContentProvider(AppHarness.NoPathAlbum.class).create("test.nopath");
		// a row without the path column, the column without a row, an address no provider answers
		for (String address : new String[] { "content://test.nopath/1", "content://test.nopath/2", "content://test.gone/1" }) {
			// Only the /2 address switches the provider to the column-without-row case; test.gone
			// has no provider at all.
			AppHarness.NoPathAlbum.noRow = address.endsWith("/2");
			picker.getFromAlbum(null);
			Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
			shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(address)));
		}
		// One save failure plus three read failures make four toasts.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
		// No path is stored for any failure, and the picker stays open.
		assertEquals("", ((MyApplication) picker.getApplication()).getAvatarPath());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void failedUploadReportsThroughTheHandlerAndClosesTheDialog() {
		AppHarness.login("13800000001");
		ActivityController<ComplaintCommitActivity> form = Robolectric.buildActivity(ComplaintCommitActivity.class).setup();
		((MyApplication) RuntimeEnvironment.getApplication()).setAvatarPath("/nonexistent/picture.jpg");
		// With a path to a missing file set, resuming starts an upload that fails; the form's
		// handler shows the network toast and closes its dialog.
		form.pause().resume();
		AppHarness.waitForToast("请检查网络连接..");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Nothing is added to the picture list after a failed upload.
		assertEquals(0, form.get().picPaths.size());
	}
}
