/*
 * Receives the outcome of UserInfoTask on the main thread, stores it in LoginActivity.wxUserInfo
 * for the login screen and closes the WeChat callback activity.
 */
package cn.zenlafen.qjapp.wxapi;

import android.os.Handler;
import android.os.Message;

import cn.zenlafen.qjapp.LoginActivity;

import org.json.JSONObject;

class ResultHandler extends Handler{
	
		final WXEntryActivity activity;
		
		ResultHandler(WXEntryActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// On success obj holds the userinfo JSON; an empty message carries null.
				LoginActivity.wxUserInfo = (JSONObject)msg.obj;
				activity.finish();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
