/*
 * Handles the reply to the columns request and turns it into a three-column grid. A message with
 * what 0 only shows a network toast. Otherwise msg.obj is stored as columnsResult, and its "res"
 * code either picks an error toast or, on "2", builds the grid. On "2" each "list" item becomes a
 * map of pic, columns_id and name for ColumnsAdapter, and the grid height is then set from the row
 * count. The grid spinner is hidden on every path, parse failures included.
 */
package cn.zenlafen.qjapp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.ColumnsAdapter;
import cn.zenlafen.qjapp.utils.DensityUtils;

class ColumnsLayoutHandler extends Handler {

	final ColumnsActivity activity;

	ColumnsLayoutHandler(ColumnsActivity activity) {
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
				// A non-JSONObject payload or a missing "res" key throws here and lands in the
				// catch, which shows the returned-data-error toast.
				activity.columnsResult = (JSONObject) msg.obj;
				String res = activity.columnsResult.getString("res");
				if (res.equals("0")) {
					activity.toastHelper.showToast("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.showToast("参数错误");
				} else if (res.equals("2")) {
					// getJSONArray and getString throw on a missing key, so one incomplete item
					// aborts the whole grid rather than skipping that item.
					JSONArray jsonArray = activity.columnsResult.getJSONArray("list");
					List list = new ArrayList();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						Map map = new HashMap();
						map.put("pic", object.getString("pic"));

						map.put("columns_id", object.getString("columns_id"));
						map.put("name", object.getString("name"));

						list.add(map);
					}

					ColumnsAdapter adapter = new ColumnsAdapter(activity, list);
					activity.columnGrid.setAdapter(adapter);
					activity.columnGrid.setVisibility(View.VISIBLE);
					
					// 每行三列
					int lines = 0;
					if (list != null) {
						// Rounds up to whole rows. For example, 7 items give (7-1)/3+1 = 3 rows,
						// and 3 items give 1 row. An empty list still gives 1 row, because Java
						// truncates -1/3 to 0.
						lines = (list.size() - 1) / 3 + 1;
					}
					WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					// 获取屏幕宽度
					int width = wm.getDefaultDisplay().getWidth();
					// Each row is a third of the screen width plus 30 dp converted by
					// DensityUtils. On a 1080px-wide screen, 3 rows are 3 * (360 + converted 30)
					// pixels tall.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, lines * (width / 3 + DensityUtils.dipToPx(activity, 30)));
					activity.columnGrid.setLayoutParams(params);
				} else if (res.equals("3")) {
					activity.toastHelper.showToast("签名错误");
				} else if (res.equals("4")) {
					activity.toastHelper.showToast("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.showToast("返回数据错误");
			}
		}
		// Runs after every branch, so the spinner also clears for an unrecognised res code and
		// after an exception.
		activity.gridProgress.setVisibility(View.INVISIBLE);
	}
}
