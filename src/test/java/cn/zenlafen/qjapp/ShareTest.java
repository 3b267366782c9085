/*
 * Checks how ShareActivity builds the WeChat request from its intent extras: a webpage object with
 * a per-type title for most types, music or text for type 4, and the pic file as the thumbnail
 * when it exists. share starts the activity, clears WXAPIFactory.lastRequest, taps the chat or
 * moments button, and returns the request that was recorded.
 */
package cn.zenlafen.qjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

/** Issue 4 job 8: ShareActivity builds the WeChat message by type and sends it through the WeChat stand-in. */
@RunWith(AppTestRunner.class)
public class ShareTest {

	private SendMessageToWX.Req share(String type, String media, String pic, boolean moments) {
		Intent intent = new Intent().putExtra("type", type).putExtra("url", "http://share.example/" + type)
				.putExtra("content", "内容" + type).putExtra("media", media).putExtra("pic", pic);
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		// Clearing it first means a tap that sends nothing returns null instead of an earlier
		// request.
		WXAPIFactory.lastRequest = null;
		if (moments) {
			activity.friends(null);
		} else {
			activity.weixin(null);
		}
		return (SendMessageToWX.Req) WXAPIFactory.lastRequest;
	}

	@Test
	public void webpageSharesByType() {
		// Indexed by the type number; index 4 is null because type 4 is checked in
		// jokeSharesMusicOrText.
		String[] titles = { "帮我砍价吧", "秒杀活动", "潮节目", "潮直播", null, "潮新闻" };
		for (String type : new String[] { "0", "1", "2", "3", "5" }) {
			SendMessageToWX.Req chat = share(type, null, null, false);
			// Scene 0 is the chat button and scene 1 the moments button.
			assertEquals(0, chat.scene);
			assertEquals(titles[Integer.parseInt(type)], chat.message.title);
			assertEquals("内容" + type, chat.message.description);
			assertEquals("http://share.example/" + type, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
			assertTrue(chat.message.thumbData.length > 0);
			assertEquals(1, share(type, null, null, true).scene);
		}
	}

	@Test
	public void jokeSharesMusicOrText() {
		// Media 1 turns a type 4 share into a music object whose URL is the url extra; media 0
		// sends the content as text.
		SendMessageToWX.Req voice = share("4", "1", null, false);
		assertEquals("潮起钱江", voice.message.title);
		assertEquals("http://share.example/4", ((WXMusicObject) voice.message.mediaObject).musicUrl);
		SendMessageToWX.Req voiceMoments = share("4", "1", null, true);
		assertEquals("http://share.example/4", ((WXMusicObject) voiceMoments.message.mediaObject).musicUrl);
		SendMessageToWX.Req text = share("4", "0", null, false);
		assertEquals("内容4", ((WXTextObject) text.message.mediaObject).text);
		assertEquals("内容4", text.message.description);
	}

	@Test
	public void picExtraBecomesTheThumbnail() throws Exception {
		File pic = MineTest.picture(200, 120);
		byte[] icon = share("5", null, null, false).message.thumbData;
		byte[] own = share("5", null, pic.getPath(), false).message.thumbData;
		assertFalse(Arrays.equals(icon, own));
		// A pic path that does not exist falls back to the same thumbnail bytes as sending no pic.
		byte[] missing = share("5", null, pic.getPath() + ".gone", false).message.thumbData;
		assertTrue(Arrays.equals(icon, missing));
	}
}
