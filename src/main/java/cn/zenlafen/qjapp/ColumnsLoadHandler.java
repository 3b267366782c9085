/*
 * Handles the reply to the video-list request and fills the activity's view pager. A message with
 * what 0 shows a network toast. Otherwise msg.obj is stored as videoResult, and its "res" code
 * selects an error toast or, on "2", a list of pic/url/name maps passed to VideoPagerAdapter. The
 * pager spinner is hidden after every outcome.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.VideoPagerAdapter;

class ColumnsLoadHandler extends Handler {
	
	final ColumnsActivity activity;
	
	ColumnsLoadHandler(ColumnsActivity activity){
		this.activity = activity;
	}
	

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 请求失败
		if (msg.what == 0) {
			activity.toastHelper.showToast("请检查网络连接..");
		} // 请求成功
		else {
			try {
				activity.videoResult = (JSONObject) msg.obj;
				String res = activity.videoResult.getString("res");
				if(res.equals("0")){
					activity.toastHelper.showToast("接口失败");
				} else if(res.equals("1")) {
					activity.toastHelper.showToast("参数错误");
				} else if(res.equals("2")) {
					// Every item must carry pic, url and name. A missing key throws, drops the
					// whole list and shows the data-error toast.
					JSONArray videos = activity.videoResult.getJSONArray("list");
					List lists = new ArrayList();
					for (int i = 0; i < videos.length(); i++) {
						JSONObject object = videos.getJSONObject(i);
						Map map = new HashMap();
						map.put("pic", object.getString("pic"));
						map.put("url", object.getString("url"));
						map.put("name", object.getString("name"));
						lists.add(map);
					}
					
					VideoPagerAdapter pagerAdapter = new VideoPagerAdapter(activity, lists);
					activity.viewPager.setAdapter(pagerAdapter);					
					// The pager is only made visible after a successful list; on any error code it
					// keeps whatever visibility it had.
					activity.viewPager.setVisibility(View.VISIBLE);
				} else if(res.equals("3")) {
					activity.toastHelper.showToast("签名错误");
				} else if(res.equals("4")) {
					activity.toastHelper.showToast("登录过期");
				} 
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.showToast("返回数据错误");
			} 
		}
		activity.viewPagerProgress.setVisibility(View.INVISIBLE);
	}
}
