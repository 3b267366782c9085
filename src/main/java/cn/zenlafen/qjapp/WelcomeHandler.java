/*
 * Fills the welcome screen's banner pager from the server response. A what of 0 shows a network
 * toast. Otherwise "res" picks an error toast or, for "2", copies pic, url and type from each
 * "list" entry into a string map and hands the list to a new AdPagerAdapter on the view pager. Res
 * values other than 0 to 3 fall through with no message.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.AdPagerAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;
	
	WelcomeHandler(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 异常情况处理
        if (msg.what == 0) {
        	activity.toastHelper.show("请检查网络连接..");
        } else {
        	// 正常情况
        	try {
	    		activity.responseJson = (JSONObject) msg.obj;
	    		DebugLog.log(activity.responseJson.toString());
	    		String result = activity.responseJson.getString("res");
	    		// 返回提示
	    		if (result.equals("0")) {
	            	activity.toastHelper.show("接口失败");
	            } else if (result.equals("1")) {
	            	activity.toastHelper.show("参数错误");
	            } else if (result.equals("2")) {
	            	// !!! 成功返回值
	            	JSONArray list = activity.responseJson.getJSONArray("list");
	            	List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
	            	// Banner order follows the array. A missing field or a non-object entry
	            	// throws, shows the data-error toast and leaves the pager's adapter unchanged.
	            	for (int i = 0; i < list.length(); i++) {
	            		JSONObject eachJson = list.getJSONObject(i);
	            		Map<String, String> banner = new HashMap<String, String>();
	            		banner.put("pic", eachJson.getString("pic"));
	            		banner.put("url", eachJson.getString("url"));
	            		banner.put("type", eachJson.getString("type"));
	            		mapList.add(banner);
	            	}
	            	// A fresh adapter is built on each successful response rather than an existing
	            	// one being updated.
	            	AdPagerAdapter adPagerAdapter = new AdPagerAdapter(activity, mapList);
	            	activity.viewPager.setAdapter(adPagerAdapter);
				} else if (result.equals("3")) {
					activity.toastHelper.show("签名错误");
				}
        	} catch (Exception e) {
        		e.printStackTrace();
        		activity.toastHelper.show("返回数据错误");
        	}
        }
	}
}
