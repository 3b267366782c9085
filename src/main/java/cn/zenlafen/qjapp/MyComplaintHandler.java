/*
 * Handles one page of the user's complaint list for MyComplaintActivity, reporting errors through
 * dialogHelper instead of toasts. On res "2", each entry becomes a map of text, time, counts and
 * status, plus a pics list when present, appended to complaintItems, and a new UploadListAdapter
 * shows the whole list. A page under 30 entries disables the footer. Any failure decrements
 * pageIndex and re-enables the footer for MyComplaintLoadMoreListener.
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

import cn.zenlafen.qjapp.adapter.UploadListAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

class MyComplaintHandler extends Handler
{

	final MyComplaintActivity activity;

	MyComplaintHandler(MyComplaintActivity mycomplaintactivity)
	{
		activity = mycomplaintactivity;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// loaded is set only after a success page is fully parsed, so network errors, error codes
		// and exceptions all reach the rollback below.
		boolean loaded = false;
		if (msg.what == 0)
		{
			activity.dialogHelper.show("请检查网络连接..");
		}
		else
		{
			try
			{
				activity.responseJson = (JSONObject) msg.obj;
				DebugLog.log(activity.responseJson.toString());
				String result = activity.responseJson.getString("res");
				if (result.equals("0"))
					activity.dialogHelper.show("接口失败");
				else if (result.equals("1"))
					activity.dialogHelper.show("参数错误");
				else if (result.equals("2"))
				{
					JSONArray arr = activity.responseJson.getJSONArray("list");
					for (int i=0; i<arr.length(); i++)
					{
						JSONObject obj = arr.getJSONObject(i);
						Map<String,Object> item = new HashMap<String,Object>();
						item.put("type", obj.getString("type"));
						item.put("id", obj.getString("id"));
						item.put("content", obj.getString("content"));
						item.put("create_time", obj.getString("create_time"));
						item.put("approve_num", obj.getInt("approve_num"));
						item.put("apposition_num", obj.getInt("apposition_num"));
						item.put("comment_num", obj.getInt("comment_num"));
						item.put("status", obj.getInt("status"));
						// pics is stored only when the entry has that key, so code reading these
						// maps gets null for entries without pictures.
						if (obj.has("pics"))
						{
							JSONArray array = obj.getJSONArray("pics");
							List<String> list = new ArrayList<String>();
							for (int j=0; j<array.length(); j++)
							{
								list.add(array.getString(j));
							}
							item.put("pics", list);
						}
						activity.complaintItems.add(item);
					}
					UploadListAdapter adapter = new UploadListAdapter(activity, activity.complaintItems);
					activity.complaintListView.setAdapter(adapter);
					// Example: 30 entries keep footView clickable, while 5 entries disable it with
					// the no-more text.
					if (arr.length() < 30)
					{
						activity.footView.setClickable(false);
						activity.footTextView.setText("没有了..");
					}
					else
					{
						activity.footView.setClickable(true);
					}
					loaded = true;
				}
				else if (result.equals("3"))
					activity.dialogHelper.show("签名错误");
				
				else if (result.equals("4"))
					activity.dialogHelper.show("登录过期");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				activity.dialogHelper.show("返回数据错误");
			}
		}
		activity.complaintListView.setVisibility(View.VISIBLE);
		activity.listProgressBar.setVisibility(View.INVISIBLE);
		activity.footProgressBar.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded)
		{
			activity.pageIndex--;
			activity.footView.setClickable(true);
		}
	}

}
