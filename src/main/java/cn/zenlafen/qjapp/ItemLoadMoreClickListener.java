/*
 * Requests the next page of the item list when the footer is tapped, sending a signed JSON request
 * on a new thread whose result reaches itemListHandler.
 */
package cn.zenlafen.qjapp;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class ItemLoadMoreClickListener implements OnClickListener {
	final ItemActivity activity;

	ItemLoadMoreClickListener(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.footProgressBar.setVisibility(View.VISIBLE);
		// Disabled so repeat taps cannot send overlapping page requests.
		activity.footView.setClickable(false);
		activity.itemPageIndex += 1;
		try {
			// The signed string uses the same values that go into the JSON; for example, columnsId
			// 7 and page 3 give "columns_id=7&idx=3".
			String sign = SignUtils.sign("columns_id=" + activity.columnsId
					+ "&idx=" + activity.itemPageIndex);
			activity.itemListJson.put("idx", activity.itemPageIndex);
			activity.itemListJson.put("columns_id", activity.columnsId);
			activity.itemListJson.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new HttpRequestTask(activity.itemListJson,
				activity.itemListResult, activity.itemListHandler, activity
						.getResources().getString(R.string.itemlist))).start();
	}
}
