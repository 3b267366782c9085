/*
 * Shows the web game list of a GameActivity from the reply to its list request. When "res" is "2",
 * each entry's name, url and pic are copied into a new list that replaces the list view's adapter.
 * Unlike the paged lists, nothing from earlier replies is kept. The reply is stored in
 * activity.listResult, and other codes show a toast. The list is made visible and its progress
 * hidden on every path, failures included.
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

import cn.zenlafen.qjapp.adapter.GameListAdapter;

class GameListHandler extends Handler {
    final GameActivity activity;

    GameListHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.toastHelper.show("请检查网络连接..");
        }  else {
            try {
                activity.listResult = (JSONObject) msg.obj;
                String res = activity.listResult.getString("res");
                if (res.equals("0")) {
                    activity.toastHelper.show("接口失败");
                }  else if (res.equals("1")) {
                    activity.toastHelper.show("参数错误");
                }  else if (res.equals("2")) {
                    // The whole list is built before the adapter is set, so a bad entry throws
                    // before the old adapter is replaced and the previous games stay shown.
                    List<Map<String, Object>> webGameList = new ArrayList<Map<String, Object>>();
                    JSONArray list = activity.listResult.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject webGame = list.getJSONObject(i);
                        Map<String, Object> webGameInfo = new HashMap<String, Object>();
                        webGameInfo.put("name", webGame.getString("name"));
                        webGameInfo.put("url", webGame.getString("url"));
                        webGameInfo.put("pic", webGame.getString("pic"));
                        webGameList.add(webGameInfo);
                    }
                    GameListAdapter gameAdapter = new GameListAdapter(activity, webGameList);
                    activity.gameList.setAdapter(gameAdapter);

                }  else if (res.equals("3")) {
                    activity.toastHelper.show("签名错误");
                }  else if (res.equals("4")) {
                    activity.toastHelper.show("登录过期");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toastHelper.show("返回数据错误");
            }
        }
        // Runs after failures too, so the list view always takes the place of the progress view.
        activity.gameList.setVisibility(View.VISIBLE);
        activity.gameProgress.setVisibility(View.INVISIBLE);
    }
}
