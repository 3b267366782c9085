/*
 * Runs the WeChat OAuth exchange on a worker thread with two blocking GETs: the auth code is
 * traded for access_token and openid, and those fetch the user profile. The profile JSON is posted
 * to the activity's resultHandler.
 */
package cn.zenlafen.qjapp.wxapi;

import android.os.Message;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.HttpUtil;

import org.json.JSONObject;

class UserInfoTask implements Runnable{
		
		final WXEntryActivity activity;
		final String code;
		
		UserInfoTask(WXEntryActivity activity,String code){
			this.activity = activity;
			this.code = code;
		}
		
		@Override
		public void run() {
			try {
				JSONObject baseObject = HttpUtil.fetchJson(
					activity.getString(R.string.weixin_api_host)+"/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code");
				
				// A null or error reply from the first call makes baseObject or getString throw,
				// landing in the catch below.
				JSONObject userObject = HttpUtil.fetchJson(
				    	activity.getString(R.string.weixin_api_host)+"/sns/userinfo?access_token="+baseObject.getString("access_token")+"&openid="+baseObject.getString("openid"));
				
				Message msg = new Message();
    			// May be null if the second request failed.
    			msg.obj = userObject;
				activity.resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// No user info: the handler leaves wxUserInfo empty and closes this screen.
				activity.resultHandler.sendEmptyMessage(0);
			}
		}
	}
