/*
 * Turns the service list response into a grid. A what of 0 shows a network toast. Otherwise "res"
 * selects an error toast or, for "2", builds one name/pic/url map per entry of "list", wraps them
 * in a ServiceListAdapter and sets it on the activity's grid view. Whatever the outcome, the grid
 * is made visible and the progress bar hidden at the end.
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

import cn.zenlafen.qjapp.adapter.ServiceListAdapter;

class ServiceHandler extends Handler {
	final ServiceActivity activity;
	
	ServiceHandler(ServiceActivity activity) {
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
	    		String result = activity.responseJson.getString("res");
	    		// 返回提示
	    		if (result.equals("0")) {
	            	activity.toastHelper.show("接口失败");
	            } else if (result.equals("1")) {
	            	activity.toastHelper.show("参数错误");
	            } else if (result.equals("2")) {
	            	// !!! 成功返回值
	            	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	            	// Entries keep the array's order, and an empty array gives an empty adapter
	            	// rather than an error.
	            	JSONArray jsonArray = activity.responseJson.getJSONArray("list");
	            	for (int i = 0; i < jsonArray.length(); i++) {
	            		JSONObject tmpJson = jsonArray.getJSONObject(i);
	            		Map<String, Object> map = new HashMap<String, Object>();
	                	// A missing key in any entry throws, so no adapter is set and the grid
	                	// keeps whatever adapter it had.
	                	map.put("name", tmpJson.getString("name"));
	                	map.put("pic", tmpJson.getString("pic"));
	                	map.put("url", tmpJson.getString("url"));
	                	list.add(map);
	            	}
	            	ServiceListAdapter adapter = new ServiceListAdapter(activity, list);
	                activity.gridView.setAdapter(adapter);
	                activity.gridView.setVisibility(View.VISIBLE);
				} else if (result.equals("3")) {
					activity.toastHelper.show("签名错误");
				} else if (result.equals("4")) {
					activity.toastHelper.show("登录过期");
				}
        	} catch (Exception e) {
        		e.printStackTrace();
        		activity.toastHelper.show("返回数据错误");
        	}
        }
        // This runs after the catch as well, so the progress bar never stays up after a failed or
        // rejected response.
        activity.gridView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
	}
}
