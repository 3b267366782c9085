/*
 * Drives the profile tab and the avatar flow under Robolectric: MineActivity shows the profile and
 * routes its entries, GetImageActivity takes a picture from an album content provider or a camera
 * result, CropImageActivity squares it, and MineActivity uploads the cropped file on its next
 * resume. setUp resets the backend and takes the shared MyApplication, so each test reads back the
 * nickname, score, avatar path and URL, and session that the screens wrote there. The static
 * helpers make real image files and block the camera's picture folder; ShareTest also reuses
 * picture.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;
import cn.zenlafen.qjapp.cropimage.CropImageActivity;

/** Issue 4 jobs 5-7: the mine tab, changing the avatar (album or camera, crop, upload) and logout. */
@RunWith(AppTestRunner.class)
public class MineTest {
	/**
	 * The MyApplication instance, taken again in setUp for each test; the screens keep their
	 * shared login and avatar state there, so assertions read it rather than the views.
	 */
	MyApplication app;

	/** A real picture file, as the album or the camera leaves one. */
	static File picture(int w, int h) throws Exception {
		// A blank RGB PNG of w by h pixels; the album test passes 800 by 600, which is not square,
		// so only the cropper can make the later width and height equal.
		File f = File.createTempFile("album", ".png");
		f.deleteOnExit();
		// deleteOnExit removes the file only when the JVM exits, so a test that has to clean up
		// sooner deletes its file itself.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Runs the steps with a file where the camera's picture folder should be, so no picture can be saved there. */
	static void withPictureFolderBlocked(Runnable steps) throws Exception {
		// The folder path must be the one the picker saves to, the same prefix that
		// cameraPictureGoesToTheCropperUnlessNoCard checks.
		File dir = new File("/sdcard/qjapp/myImage"), aside = new File("/sdcard/qjapp/myImage.aside");
		// An existing folder is renamed aside rather than deleted, so earlier contents survive; if
		// the rename fails, the assertion stops the test before anything is changed.
		assertTrue(!dir.exists() || dir.renameTo(aside));
		dir.getParentFile().mkdirs();
		// A plain file at the folder's path makes creating the folder or writing a picture inside
		// it fail.
		assertTrue(dir.createNewFile());
		try {
			steps.run();
		} finally {
			// Runs even when the steps throw. If no folder existed, aside is missing and renameTo
			// returns false, so nothing is restored.
			dir.delete();
			aside.renameTo(dir);
		}
	}

	@Before
	public void setUp() {
		AppHarness.freshBackend();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call takes the next queued started intent off the shadow, so successive calls see the
	 * started screens in order. A null intent here means nothing was started.
	 */
	private String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void mineTabShowsProfileAndOpensMyLists() {
		AppHarness.login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The profile arrives asynchronously after MainActivity starts, so the test waits until
		// the nickname is filled before it goes on.
		AppHarness.waitFor(() -> "江小鱼".equals(app.getNickname()));
		// The local score is set to 5, yet the text expected below shows 1000, so MineActivity
		// must take the score from the server rather than from the application.
		app.setScore(5);
		main.findViewById(R.id.iv_main_tab_mine).performClick();
		assertEquals("mine", main.tabHost.getCurrentTabTag());
		// Robolectric does not run a tab's child screen: the mine screen is started on its own
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("江小鱼", ((TextView) mine.findViewById(R.id.tv_mine_nick)).getText().toString());
		AppHarness.waitFor(() -> "积分 1000".equals(mine.scoreText.getText().toString()));
		ImageView head = (ImageView) mine.avatarView;
		// The avatar view's tag holds the URL it was asked to load, which lets the test check the
		// request before the bitmap arrives.
		assertEquals(app.getAvatarUrl(), head.getTag());
		AppHarness.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);

		// Each entry is called directly with a null view, and the next started screen must be that
		// entry's list.
		mine.myJoke(null);
		assertEquals(JokeMyActivity.class.getName(), started(mine));
		mine.myKj(null);
		assertEquals(KjMyActivity.class.getName(), started(mine));
		mine.myMs(null);
		assertEquals(MsMyActivity.class.getName(), started(mine));
		mine.myComplaint(null);
		assertEquals(MyComplaintActivity.class.getName(), started(mine));
	}

	@Test
	public void loggedOutEntriesOpenLogin() {
		// No login happens here, so after the fresh backend there is no session, and every guarded
		// entry must start LoginActivity instead of its own screen.
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("未登录", mine.nickText.getText().toString());
		mine.myKj(null);
		assertEquals(LoginActivity.class.getName(), started(mine));
		mine.head(mine.avatarView);
		assertEquals(LoginActivity.class.getName(), started(mine));
		mine.logout(null);
		assertEquals(LoginActivity.class.getName(), started(mine));
	}

	@Test
	public void albumPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
		AppHarness.login("13800000003");
		ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
		MineActivity mine = controller.get();
		mine.head(mine.avatarView);
		GetImageActivity picker = AppHarness.next(mine, GetImageActivity.class);

		Robolectric.buildContentProvider(AppHarness.Album.class).create("test.album");
		AppHarness.Album.path = picture(800, 600).getPath();
		picker.getFromAlbum(null);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.album/1")));
		Intent cropRequest = shadowOf(picker).peekNextStartedActivityForResult().intent;
		assertEquals(AppHarness.Album.path, cropRequest.getStringExtra("path"));
		CropImageActivity crop = AppHarness.next(picker, CropImageActivity.class);
		Bitmap square = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.iv_crop)).getDrawable()).getBitmap();
		// The source is 800 by 600, so equal sides here prove that the cropper squared it.
		assertEquals(square.getWidth(), square.getHeight());
		crop.confirm(null);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String cropped = shadowOf(crop).getResultIntent().getStringExtra("path");
		assertTrue(new File(cropped).length() > 0);

		// Returning the cropper's result to the picker must finish the picker and store the
		// cropped path in the application as the pending avatar.
		shadowOf(picker).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertTrue(picker.isFinishing());
		assertEquals(cropped, app.getAvatarPath());
		// The upload is triggered by the resume; once it succeeds, the pending path is cleared to
		// an empty string and the avatar URL points at the uploaded media.
		controller.pause().resume();
		AppHarness.waitForToast("头像上传成功");
		assertEquals("", app.getAvatarPath());
		assertTrue(app.getAvatarUrl().startsWith(Backend.BASE + "/media/up/"));
		ImageView head = (ImageView) mine.avatarView;
		assertEquals(app.getAvatarUrl(), head.getTag());
		AppHarness.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void cameraPictureGoesToTheCropperUnlessNoCard() {
		GetImageActivity picker = Robolectric.buildActivity(GetImageActivity.class).setup().get();
		Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		// With storage reported as removed, the camera bitmap cannot be saved, so a toast is
		// expected and no crop should start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		picker.getFromCamera(null);
		Intent shot = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		AppHarness.waitForToast("sd卡不可用");

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		picker.getFromCamera(null);
		shot = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// With storage mounted, the bitmap is saved under the picture folder, and its path goes to
		// the cropper in the path extra.
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		File saved = new File(crop.getStringExtra("path"));
		try {
			assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
			assertTrue(saved.getPath().startsWith("/sdcard/qjapp/myImage/") && saved.length() > 0);
		} finally {
			// The saved picture is deleted even when an assertion fails, so reruns start without
			// it.
			saved.delete();
		}
	}

	@Test
	public void cameraPictureThatCannotBeSavedIsNotCropped() throws Exception {
		GetImageActivity picker = Robolectric.buildActivity(GetImageActivity.class).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		picker.getFromCamera(null);
		Intent shot = shadowOf(picker).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		// Only the delivery of the result runs while the folder is blocked, so the save step fails
		// and no crop request may be queued.
		withPictureFolderBlocked(() -> shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", photo)));
		assertNull(shadowOf(picker).getNextStartedActivityForResult());
		AppHarness.waitForToast("图片保存失败");
	}

	@Test
	public void albumAnswerWithoutAPathStartsNoCrop() {
		GetImageActivity picker = Robolectric.buildActivity(GetImageActivity.class).setup().get();
		Robolectric.buildContentProvider(AppHarness.NoPathAlbum.class).create("test.nopath");
		// a row without the path column, the column without a row, an address no provider answers
		for (String address : new String[] { "content://test.nopath/1", "content://test.nopath/2", "content://test.gone/1" }) {
			// noRow is true only for the second address, so the provider answers it with an empty
			// cursor; the third address has no provider at all.
			AppHarness.NoPathAlbum.noRow = address.endsWith("/2");
			picker.getFromAlbum(null);
			Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
			shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(address)));
			assertNull(shadowOf(picker).getNextStartedActivityForResult());
		}
		// One failure toast per answer, three in all with the same text; the picker stays open so
		// another picture can be chosen.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void logoutAsksThenForgetsTheSession() {
		AppHarness.login("13800000001");
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.logout(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Declining in the dialog must leave the session in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(app.getSessionId() != null);
		mine.logout(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor(() -> app.getSessionId() == null);
		// Logout stores an empty string in the login preferences rather than removing the key, so
		// the stored default null is not returned.
		assertEquals("", app.getSharedPreferences("login", 0).getString("sessionid", null));
		assertNull(LoginActivity.wxUserInfo);
		// Message 88 on this broadcast is the value that StartTest shows switching MainActivity
		// back to the home tab.
		Intent jump = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("jump_to_columns", jump.getAction());
		assertEquals(88, jump.getIntExtra("msg", 0));
	}
}
