/*
 * Applies one page of an ItemActivity item list request. On "res" "2" each entry is copied into a
 * map and appended to itemListData, and a new adapter over all pages is set. The first item is
 * played once on the first load, and the footer is set up for the next page. On every path the
 * list is shown and the progress views hidden. A page that was not applied steps itemPageIndex
 * back and re-enables the footer.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.ItemListAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

class ItemListHandler extends Handler {
	final ItemActivity activity;

	ItemListHandler(ItemActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		boolean loaded = false;
		if (msg.what == 0) {
			activity.toastHelper.show("请检查网络连接..");
		} else {
			try {
				activity.itemListResult = (JSONObject) msg.obj;
				DebugLog.log(activity.itemListResult.toString());
				String res = activity.itemListResult.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.show("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.show("参数错误");
				} else if (res.equals("2")) {
					JSONArray list = activity.itemListResult
							.getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("item_id", item.getString("item_id"));
						map.put("name", item.getString("name"));
						map.put("pic", item.getString("pic"));
						map.put("url", item.getString("url"));
						map.put("create_time", item.getString("create_time"));
						map.put("read_num", item.getInt("read_num"));
						activity.itemListData.add(map);
					}
					ItemListAdapter itemListAdapter = new ItemListAdapter(
							activity, activity.itemListData);
					activity.itemListView.setAdapter(itemListAdapter);

					// firstLoad is only cleared once an item exists, so an empty first page leaves
					// autoplay waiting for a later page.
					if (activity.firstLoad && activity.itemListData.size() > 0) {
						activity.firstLoad = false;
						// The values are cast back to the types stored above: item_id, name and
						// url as String, and read_num as Integer.
						Map<String, Object> map = (Map<String, Object>) activity.itemListData
								.get(0);
						String itemId = (String) map.get("item_id");
						String name = (String) map.get("name");
						activity.videoUrl = (String) map.get("url");
						Integer read_num = (Integer) map.get("read_num");
						// currentItemId is what ItemCommentMoreClickListener signs and sends, so
						// comment pages follow the item being played.
						activity.currentItemId = itemId;
						activity.playItem(activity.videoUrl, read_num.intValue(), itemId, name);
					}

					// Example: 30 entries leave the footer clickable for another page, while 29
					// mark the end with "没有了..".
					if (list.length() < 30) {
						activity.footView.setClickable(false);
						activity.footText.setText("没有了..");
					} else {
						activity.footView.setClickable(true);
					}
					loaded = true;

				} else if (res.equals("3")) {
					activity.toastHelper.show("签名错误");
				} else if (res.equals("4")) {
					activity.toastHelper.show("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.show("返回数据错误");
			}
		}
		activity.itemListView.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.INVISIBLE);
		activity.footProgressBar.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded) {
			activity.itemPageIndex--;
			activity.footView.setClickable(true);
		}
	}
}
