/*
 * Handles one page of the flash-sale list for MsActivity. On res "2", each entry of list is copied
 * into a map with fixed keys and appended to activity.items, and a new MsListAdapter over the
 * whole accumulated list replaces the old one. A page shorter than 30 entries marks the end, so
 * the footer is disabled and shows the no-more text. Any other outcome steps pageIndex back for
 * MsLoadMoreListener to ask again.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.MsListAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

/*
 * 获取即时抢购列表的Handler
 */
class MsListHandler extends Handler
{

	final MsActivity activity;

	MsListHandler(MsActivity msactivity)
	{
		activity = msactivity;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// loaded turns true only when a page is fully parsed; it decides below whether pageIndex
		// is rolled back.
		boolean loaded = false;
		if (msg.what == 0)
		{
			activity.toastUtil.show("请检查网络连接..");
		}
		else
		{
			try
			{
				activity.responseData = (JSONObject) msg.obj;
				DebugLog.log(activity.responseData.toString());
				String result = activity.responseData.getString("res");
				if (result.equals("0"))
					activity.toastUtil.show("接口失败");
				else if (result.equals("1"))
					activity.toastUtil.show("参数错误");
				else if (result.equals("2"))
				{
					JSONArray arr = activity.responseData.getJSONArray("list");
					for (int i=0; i<arr.length(); i++)
					{
						// A missing or wrongly typed key in any entry throws into the catch, after
						// the earlier entries of this page were already appended to items.
						JSONObject obj = arr.getJSONObject(i);
						Map<String,Object> item = new HashMap<String,Object>();
						item.put("id", obj.getString("id"));
						item.put("name", obj.getString("name"));
						item.put("pic", obj.getString("pic"));
						item.put("stock", obj.getInt("stock"));
						item.put("praise_num", obj.getInt("praise_num"));
						item.put("start_time", obj.getString("start_time"));
						item.put("end_time", obj.getString("end_time"));
						item.put("price", obj.getInt("price"));
						item.put("ispraise", obj.getString("ispraise"));
						activity.items.add(item);
					}
					MsListAdapter adapter = new MsListAdapter(activity, activity.items);
					activity.listView.setAdapter(adapter);
					// Example: a page of 30 entries keeps the footer clickable for the next page,
					// while a page of 12 ends the list.
					if (arr.length() < 30)
					{
						activity.footerView.setClickable(false);
						activity.footerText.setText("没有了..");
					}
					else
					{
						activity.footerView.setClickable(true);
					}
					loaded = true;
				}
				else if (result.equals("3"))
					activity.toastUtil.show("签名错误");

				else if (result.equals("4"))
					activity.toastUtil.show("登录过期");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				activity.toastUtil.show("返回数据错误");
			}
		}
		activity.listView.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.INVISIBLE);
		activity.footerProgress.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded)
		{
			activity.pageIndex--;
			activity.footerView.setClickable(true);
		}
	}

}
