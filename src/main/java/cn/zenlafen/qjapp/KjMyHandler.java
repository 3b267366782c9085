/*
 * Handles each page of the user's list reply for KjMyActivity, appending every entry of list as a
 * six-field map to activity.list and binding a new ProductListAdapter over the whole accumulated
 * list. It pairs with KjMyLoadClickListener, which increments page and disables the footer before
 * starting the request; this handler then either leaves the footer in its end state or, when the
 * page fails, decrements page and re-enables the footer. The progress indicators are hidden on
 * every path.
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

class KjMyHandler extends Handler {

	final KjMyActivity activity;

	KjMyHandler(KjMyActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当发送了消息之后就会调用此方法进行处理
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Set only when res is "2" and the whole list parsed, so a network failure, any other code
		// or an exception all count as a failed page.
		boolean loaded = false;
		if (msg.what == 0) {
			// 网络连接失败
			activity.toast.show("请检查网络连接..");
		} else {
			// 网络访问正常，接收返回的参数（格式为JSONObject类型）
			try {
				activity.responseData = (JSONObject) msg.obj;
				// 获取返回数据中的状态码res
				String res = activity.responseData.getString("res");
				// 根据不同的值显示不同的文字提示
				if (res.equals("0")) {
					activity.toast.show("接口失败");
				} else if (res.equals("1")) {
					activity.toast.show("参数错误");
				} else if (res.equals("2")) {
					// 获取返回信息中的list(JSONArray类型)
					JSONArray array = activity.responseData.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						// 获取list中的每一项（JSONObject类型）
						JSONObject object = array.getJSONObject(i);
						// 将值保存到Map中方便后面使用
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", object.getString("name"));
						map.put("price", object.getInt("price"));
						map.put("pic", object.getString("pic"));
						map.put("order_status", object.getInt("order_status"));
						map.put("express_name", object.getString("express_name"));
						map.put("express_no", object.getString("express_no"));
						activity.list.add(map);
					}
					// 使用Adapter显示列表
					ProductListAdapter adapter = new ProductListAdapter(activity, activity.list);
					activity.listView.setAdapter(adapter);
					// 判断数据是否全部显示出来了
					if (array.length() < 30) {
						activity.footView.setClickable(false);
						activity.footText.setText("没有了..");
					} else {
						activity.footView.setClickable(true);
					}
					loaded = true;
				} else if (res.equals("3")) {
					activity.toast.show("签名错误");
				} else if (res.equals("4")) {
					activity.toast.show("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toast.show("返回数据错误");
			}
		}
		// 显示列表，隐藏进度条
		activity.listView.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.footProgressBar.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded) {
			activity.page--;
			activity.footView.setClickable(true);
		}
	}
}
