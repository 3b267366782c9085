/*
 * Shares one item to WeChat, either to Moments (friends) or to a chat (weixin). The item is
 * described by intent extras that onCreate stores in fields. Both share methods run the same
 * sequence. They create and check the WeChat API client and pick a thumbnail, shared through the
 * thumbnail field. They then build a SendMessageToWX.Req whose shape depends on type and, for type
 * 4, on media. The two methods differ only in the scene value of the request.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.zenlafen.qjapp.utils.BitmapUtil;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ToastHelper;

//分享的类
public class ShareActivity extends Activity {	
	
	/**
	 * Replaced with a new client on each share tap; nothing reuses it between taps.
	 */
	private IWXAPI wxApi;
	String type; 			//分类
	String url;				//链接地址
	String content;			//显示的内容
	String media;			//媒体类型(1 为音乐)	
	String imagePath;		//图片的路径地址
	/**
	 * Written by each share call before any request is built, so a tap never sends the thumbnail
	 * left over from an earlier tap.
	 */
	Bitmap thumbnail;		//缩略图
	ToastHelper toastHelper;
	//生成唯一的事务标识
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the tag, such as "webpage" followed by the
		// millisecond digits, so taps in different milliseconds get different transaction ids; a
		// null tag yields only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	//返回按钮
	public void back(View view) {
		finish();
	}
	
	//分享朋友圈
	public void friends(View v)
	{
		DebugLog.log("weixin----------------------");
		// The installed check runs before the API-support check, so a device without WeChat gets
		// the install toast rather than the update toast; registration happens only once both
		// pass.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (!wxApi.isWXAppInstalled()) {
			toastHelper.showToast("请先安装微信应用");
		} else if (!wxApi.isWXAppSupportAPI()) {
			toastHelper.showToast("请先更新微信应用");
		} else {
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// The picture file is used only when the path is non-empty and the file exists; otherwise
		// the launcher icon becomes the thumbnail.
		if(imagePath!=null&&!imagePath.equals("")){
			File isFile=new File(imagePath);
			if(isFile.exists()){
				BitmapFactory.Options bfo = new BitmapFactory.Options();  
				// With inJustDecodeBounds set, the first decode only fills outWidth and outHeight,
				// so the image size is known without loading its pixels.
				bfo.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, bfo);
				bfo.inJustDecodeBounds = false;
				// The sample size aims at roughly 60 pixels on the longer side: a 1200x900 image
				// gives 20 and 15, so it is subsampled by 20.
				int ww= bfo.outWidth/60;
				int hh= bfo.outHeight/60;
				int ssw = ww>hh?ww:hh;
				
				// An image under 60 pixels on both sides gives 0, which is clamped to 1 (no
				// subsampling).
				bfo.inSampleSize= ssw<=0?1:ssw;
				thumbnail = BitmapFactory.decodeFile(imagePath, bfo);
			}
			else{
				thumbnail= BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);
			}

		}
		else {
			thumbnail= BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);
		}
		// Types 0, 1, 2, 3 and 5 all send a webpage link with a fixed title and content as
		// description; type 4 branches on media; any other type builds a thumbnail but sends
		// nothing.
		if(type.equals("0"))//请帮我砍价吧
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "帮我砍价吧";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			// Scene 1 is the SDK's timeline (Moments) target.
			request.scene = 1;
			wxApi.sendReq(request);
		}
		else if(type.equals("1"))//秒杀活动
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "秒杀活动";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			request.scene = 1;
			wxApi.sendReq(request);
		}
		else if(type.equals("2"))//潮节目
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "潮节目";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			request.scene = 1;
			wxApi.sendReq(request);
		}	
		else if(type.equals("3"))//潮直播
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "潮直播";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			request.scene = 1;
			wxApi.sendReq(request); 
		}			
		else if(type.equals("4"))
		{
			// When media is "1" a music link is sent with a fixed title and description, and the
			// launcher icon is used as thumbnail instead of the one computed above.
			if(media.equals("1")){
				WXMusicObject music = new WXMusicObject();
				music.musicUrl = url;		
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = music;
				msg.title = "潮起钱江";
				msg.description = "我在“潮起钱江APP”发了个段子，你也来试试哦";
				msg.thumbData = BitmapUtil.toPngBytes(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher_icon), true);
				
				SendMessageToWX.Req request = new SendMessageToWX.Req();
				request.transaction = buildTransaction("music");
				request.message = msg;
				request.scene = 1;
				
				wxApi.sendReq(request);
			}
			else{
				// Any other media value shares content as plain text, with no title or thumbnail.
				WXTextObject textObj = new WXTextObject();
				textObj.text = content;
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = content;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text");
				req.message = msg;
				req.scene = 1;
				
				wxApi.sendReq(req);
			}
		}
		else if(type.equals("5"))//潮新闻
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "潮新闻";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			request.scene =  1;
			wxApi.sendReq(request);
		}			
		}
	}
	
	//加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Intent intent = getIntent();
		// All share parameters come from extras; "pic" supplies the image path. The toast helper
		// is created here, so the share buttons rely on onCreate having run.
		type = intent.getStringExtra("type");
		url = intent.getStringExtra("url");
		content = intent.getStringExtra("content");
		media = intent.getStringExtra("media");
		imagePath = intent.getStringExtra("pic");
		toastHelper = new ToastHelper(this);
	}
	
	//分享到微信上	
	public void weixin(View v)
	{
		DebugLog.log("weixin----------------------");
		// Same flow as friends, including thumbnail choice and type dispatch; only the scene
		// differs.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (!wxApi.isWXAppInstalled()) {
			toastHelper.showToast("请先安装微信应用");
		} else if (!wxApi.isWXAppSupportAPI()) {
			toastHelper.showToast("请先更新微信应用");
		} else {
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if(imagePath!=null&&!imagePath.equals("")){
			File isFile=new File(imagePath);
			if(isFile.exists()){
				BitmapFactory.Options bfo = new BitmapFactory.Options();  
				bfo.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, bfo);
				bfo.inJustDecodeBounds = false;
				int ww= bfo.outWidth/60;
				int hh= bfo.outHeight/60;
				int ssw = ww>hh?ww:hh;
				
				bfo.inSampleSize= ssw<=0?1:ssw;
				thumbnail = BitmapFactory.decodeFile(imagePath, bfo);
			}
			else{
				thumbnail= BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);
			}

		}
		else {
			thumbnail= BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);
		}
		if(type.equals("0"))//请帮我砍价吧
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "帮我砍价吧";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			// Scene 0 is the SDK's chat-session target, so the item goes to a conversation instead
			// of Moments.
			request.scene = 0;
			wxApi.sendReq(request);
		}
		else if(type.equals("1"))//秒杀活动
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "秒杀活动";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			request.scene = 0;
			wxApi.sendReq(request);
		}
		else if(type.equals("2"))//潮节目
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "潮节目";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			request.scene = 0;
			wxApi.sendReq(request);
		}	
		else if(type.equals("3"))//潮直播
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "潮直播";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			request.scene = 0;
			wxApi.sendReq(request); 
		}			
		else if(type.equals("4"))
		{
			if(media.equals("1")){
				WXMusicObject music = new WXMusicObject();
				music.musicUrl = url;		
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = music;
				msg.title = "潮起钱江";
				msg.description = "我在“潮起钱江APP”发了个段子，你也来试试哦";
				msg.thumbData = BitmapUtil.toPngBytes(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher_icon), true);
				
				SendMessageToWX.Req request = new SendMessageToWX.Req();
				request.transaction = buildTransaction("music");
				request.message = msg;
				request.scene = 0;
				
				wxApi.sendReq(request);
			}
			else{
				WXTextObject textObj = new WXTextObject();
				textObj.text = content;
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = content;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text");
				req.message = msg;
				req.scene = 0;
				
				wxApi.sendReq(req);
			}
		}
		else if(type.equals("5"))//潮新闻
		{
			WXWebpageObject de = new WXWebpageObject();
			de.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(de);
			msg.title = "潮新闻";
			msg.description = content;
			msg.thumbData = BitmapUtil.toPngBytes(thumbnail, true);
			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = buildTransaction("webpage");
			request.message = msg;
			request.scene =  0;
			wxApi.sendReq(request);
		}
		}
	}

}
