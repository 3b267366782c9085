/*
 * Footer click handler for the item list. It shows the footer progress, blocks further taps and
 * advances page. It then writes idx, columns_id and a signature into itemParams and starts the
 * item list request on a new thread. Item2ListHandler receives the reply through itemHandler and
 * undoes the page step if the load fails.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * Loads the next page of items for the current column.
 */
class Item2ListMoreClickListener implements View.OnClickListener {
    final Item2Activity activity;

    Item2ListMoreClickListener(Item2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.itemFooterProgress.setVisibility(View.VISIBLE);
        // Footer stays unclickable until Item2ListHandler re-enables it, which stops duplicate page
        // requests.
        activity.itemFooter.setClickable(false);
        // Incremented before the request, so idx names the page being asked for; a failed load
        // decrements it again.
        activity.page += 1;
        try {
            // Keys appear in alphabetical order and must carry the same values as itemParams.
            // Column 7, page 2 signs "columns_id=7&idx=2".
            String checkString = "columns_id=" + activity.columnsId + "&idx=" + activity.page;

            activity.itemParams.put("idx", activity.page);
            activity.itemParams.put("columns_id", activity.columnsId);
            // No sessionid is put or signed here, unlike the comment paging request.
            activity.itemParams.put("sign", SignUtils.getSign(checkString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The network call stays off the UI thread; only itemHandler touches views with the
        // result.
        new Thread(new HttpRequestTask(activity.itemParams, activity.itemResult, activity.itemHandler, activity.getResources().getString(R.string.itemlist))).start();
    }
}
