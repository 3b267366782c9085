/*
 * Handles one page of the user's own purchase list for MsMyActivity. On res "2", each entry's
 * name, price, picture, order status and express fields go into a map appended to activity.items,
 * and a ProductListAdapter over the accumulated list is set again. A page under 30 entries
 * disables the footer with the no-more text. A failed page decrements pageIndex so
 * MsMyLoadMoreListener can request it again.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.ProductListAdapter;

/*
 * 获取我的抢购列表成功后，更新界面
 */
class MsMyHandler extends Handler
{

	final MsMyActivity activity;

	MsMyHandler(MsMyActivity msmyactivity)
	{
		activity = msmyactivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Only a fully parsed success page sets loaded; every other path, including a network
		// failure, rolls pageIndex back below.
		boolean loaded = false;
		if (msg.what == 0)
		{
			activity.toastUtil.show("请检查网络连接..");
		}
		else
		{
			try
			{
				activity.responseData = (JSONObject)msg.obj;
				String result = activity.responseData.getString("res");
				if (result.equals("0"))
				{
					activity.toastUtil.show("接口失败");
				}
				else if (result.equals("1"))
				{
					activity.toastUtil.show("参数错误");
				}
				else if (result.equals("2"))
				{
					JSONArray arr = activity.responseData.getJSONArray("list");
					for (int i=0; i<arr.length(); i++)
					{
						// Any missing key throws into the catch, leaving the entries appended
						// before it in items.
						JSONObject obj = arr.getJSONObject(i);
						Map<String,Object> item = new HashMap<String,Object>();
						item.put("name", obj.getString("name"));
						item.put("price", obj.getInt("price"));
						item.put("pic", obj.getString("pic"));
						item.put("order_status", obj.getInt("order_status"));
						item.put("express_name", obj.getString("express_name"));
						item.put("express_no", obj.getString("express_no"));
						activity.items.add(item);
					}
					ProductListAdapter adapter = new ProductListAdapter(activity, activity.items);
					activity.listView.setAdapter(adapter);
					// Example: 30 entries keep the footer clickable; 8 entries mark the last page.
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
				{
					activity.toastUtil.show("签名错误");
				}
				else if (result.equals("4"))
				{
					activity.toastUtil.show("登录过期");
				}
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
