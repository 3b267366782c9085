/*
 * Opens the games screen and waits for its adapter. It checks that three games are listed and that
 * tapping the second row starts WebViewActivity with that game's page URL and title as extras.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class GameTest {

	@Test
	public void gamesAreListedAndARowOpensTheGame() {
		AppHarness.freshBackend();
		GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		AppHarness.waitFor(() -> a.gameList.getAdapter() != null);
		assertTrue(a.gameProgress.getVisibility() != View.VISIBLE);
		assertEquals(3, a.gameList.getAdapter().getCount());
		String texts = ItemTest.rows(a.gameList);
		assertTrue(texts, texts.contains("点点乐") && texts.contains("数字挑战") && texts.contains("手速测试"));

		// peekNextStartedActivity leaves the intent queued, so AppHarness.next can still take it
		// and open the web screen.
		a.gameList.getAdapter().getView(1, null, a.gameList).performClick();
		Intent game = shadowOf(a).peekNextStartedActivity();
		assertEquals(Backend.BASE + "/page/game/2", game.getStringExtra("url"));
		assertEquals("数字挑战", game.getStringExtra("title"));
		AppHarness.next(a, WebViewActivity.class);
	}
}
