// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it. It says the app is installed
// and recent; a login request (SendAuth.Req) is answered as the app would, by opening
// <package>.wxapi.WXEntryActivity with an ok answer carrying a fresh code; any other request (a share)
// is logged and kept in lastRequest for a test to read.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

	private static final String TAG = "WXAPI-standin";
	private static final String KEY_COMMAND = "wxapi_command";
	private static final String KEY_ERRCODE = "wxapi_errcode";
	private static final String KEY_CODE = "wxapi_code";
	private static final String KEY_STATE = "wxapi_state";
	private static final String KEY_TRANSACTION = "wxapi_transaction";
	private static final int COMMAND_AUTH = 1;

	/** The last request any API sent (a SendMessageToWX.Req for a share, a SendAuth.Req for a login). */
	public static volatile BaseReq lastRequest;

	private static int codeCount;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// Unlike the WeChat SDK, appId and checkSignature are ignored and no app signature is ever
		// checked.
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always true here, as are isWXAppSupportAPI and registerApp, whereas the WeChat SDK
			// checks the device and can answer false.
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastRequest = req;
			if (req instanceof SendAuth.Req) {
				SendAuth.Req auth = (SendAuth.Req) req;
				String code;
				synchronized (WXAPIFactory.class) {
					code = "wxcode" + System.currentTimeMillis() + "_" + (++codeCount);
				}
				Log.i(TAG, "auth scope=" + auth.scope + " state=" + auth.state + " -> code " + code);
				Intent intent = new Intent();
				// In the WeChat SDK this answer comes from the WeChat app after the user decides;
				// here it comes at once, always with errCode 0.
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(KEY_COMMAND, COMMAND_AUTH);
				intent.putExtra(KEY_ERRCODE, 0);
				intent.putExtra(KEY_CODE, code);
				intent.putExtra(KEY_STATE, auth.state);
				intent.putExtra(KEY_TRANSACTION, auth.transaction);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req share = (SendMessageToWX.Req) req;
				WXMediaMessage m = share.message;
				StringBuilder sb = new StringBuilder("share scene=").append(share.scene)
						.append(" transaction=").append(share.transaction);
				if (m != null) {
					sb.append(" title=").append(m.title).append(" description=").append(m.description)
							.append(" thumb=").append(m.thumbData == null ? 0 : m.thumbData.length).append(" bytes");
					if (m.mediaObject instanceof WXWebpageObject) {
						sb.append(" webpage=").append(((WXWebpageObject) m.mediaObject).webpageUrl);
					} else if (m.mediaObject instanceof WXMusicObject) {
						sb.append(" music=").append(((WXMusicObject) m.mediaObject).musicUrl);
					} else if (m.mediaObject instanceof WXTextObject) {
						sb.append(" text=").append(((WXTextObject) m.mediaObject).text);
					}
				}
				Log.i(TAG, sb.toString());
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(KEY_COMMAND, 0) != COMMAND_AUTH) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = intent.getIntExtra(KEY_ERRCODE, 0);
			resp.code = intent.getStringExtra(KEY_CODE);
			resp.state = intent.getStringExtra(KEY_STATE);
			resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
