/*
 * Receives each complaint-list reply from HttpRequestTask on the main thread. what 0 marks a
 * failed request; otherwise msg.obj holds the parsed JSON. Only res "2" turns rows into maps,
 * appends them to activity.list and binds the list again. Codes 0, 1, 3 and 4 show a toast, and
 * unknown codes show nothing. It pairs with UploadLoadMoreListener, which raises pageIndex and
 * disables the footer before sending; every path here then hides the footer progress, and any
 * reply that adds nothing takes pageIndex back.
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

import cn.zenlafen.qjapp.adapter.ComplaintListAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

/**
 * Handles each page of the complaint list. Items are appended to activity.list, so pages build up
 * across load-more taps.
 */
class UploadListHandler extends Handler {
	final UploadActivity activity;
	
	UploadListHandler(UploadActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Becomes true only after a page's rows are appended and bound, so any exit before that
        // counts as a failure below.
        boolean loaded = false;
        // 异常情况处理
        if (msg.what == 0) {
        	activity.toastHelper.show("请检查网络连接..");
        } else {
        	// 正常情况
        	try {
	    		// This is the same field that UploadLoadMoreListener passes to HttpRequestTask for
	    		// the next request.
	    		activity.responseJson = (JSONObject) msg.obj;
	    		DebugLog.log(activity.responseJson.toString());
	    		// A reply without res throws here and ends in the catch with the data-error toast.
	    		String result = activity.responseJson.getString("res");
	    		// 返回提示
	    		if (result.equals("0")) {
	            	activity.toastHelper.show("接口失败");
	            } else if (result.equals("1")) {
	            	activity.toastHelper.show("参数错误");
	            } else if (result.equals("2")) {
	            	// !!! 成功返回值
	            	JSONArray jsonArray = activity.responseJson.getJSONArray("list");
	            	for (int i = 0; i < jsonArray.length(); i++) {
	            		JSONObject tmpJson = jsonArray.getJSONObject(i);
	            		// The keys match what ComplaintListAdapter reads, and the value types must
	            		// match its casts. Text fields are Strings, the three counts are Integers
	            		// and pics is a List of Strings.
	            		Map<String, Object> map = new HashMap<String, Object>();
	            		map.put("complaint_id", tmpJson.getString("complaint_id"));
	            		map.put("user_head", tmpJson.getString("user_head"));
	            		map.put("user_nick", tmpJson.getString("user_nick"));
	            		map.put("content", tmpJson.getString("content"));
	            		map.put("create_time", tmpJson.getString("create_time"));
	            		// Counts are stored as Integer; the other fields are Strings.
	            		map.put("approve_num", tmpJson.getInt("approve_num"));
	            		map.put("apposition_num", tmpJson.getInt("apposition_num"));
	            		map.put("comment_num", tmpJson.getInt("comment_num"));
	            		map.put("isjoin", tmpJson.getString("isjoin"));
	            		// pics is optional; without it the map has no "pics" key at all.
	            		if (tmpJson.has("pics")) {
	                    	JSONArray picsArray = tmpJson.getJSONArray("pics");
	                    	List<String> picsList = new ArrayList<String>();
	                    	for (int j = 0; j < picsArray.length(); j++) {
	                    		picsList.add(picsArray.getString(j));
	                    	}
	                    	map.put("pics", picsList);
	            		}
	            		// If a later get fails partway, rows already added from this page stay in
	            		// the list, yet the page still counts as failed.
	            		activity.list.add(map);
	            	}
	            	
	            	// Each page sets a new adapter over the same growing list.
	            	ComplaintListAdapter adapter = new ComplaintListAdapter(activity, activity.list);
	                activity.listView.setAdapter(adapter);
	                // 30 is treated as the page size. Fewer items mark the last page. Exactly 30
	                // re-enables the footer even if no more exist.
	                if (jsonArray.length() < 30) {
	                	activity.footView.setClickable(false);
	                	activity.footText.setText("没有了..");
	                } else {
		                activity.footView.setClickable(true);
	                }
	                loaded = true;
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
        activity.listView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the bar's space, unlike the footer progress, which is hidden with GONE.
        activity.loadingBar.setVisibility(View.INVISIBLE);
        // Runs on every path. A failed page is given back and the footer re-enabled, so the next
        // tap asks for that page again.
        activity.footProgress.setVisibility(View.GONE);
        if (!loaded) {
        	activity.pageIndex--;
        	activity.footView.setClickable(true);
        }
	}
}
