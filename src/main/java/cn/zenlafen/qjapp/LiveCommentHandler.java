/*
 * Handles each page of comments for LiveActivity, appending every entry of list as a four-field
 * map to liveList and binding a new CommentAdapter over the whole accumulated list. The first page
 * is requested by LiveListHandler and later pages by LiveCommentClickListener, which increments
 * page and disables the footer beforehand. This handler either leaves the footer in its end state
 * or, when a page fails, decrements page and re-enables the footer. The list is shown and the
 * loading indicators hidden on every path.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.CommentAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;

/**
 * 功能：直播的评论列表控制类
 */
class LiveCommentHandler extends Handler {

	final LiveActivity activity;

	LiveCommentHandler(LiveActivity activity) {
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
				activity.commentListResult = (JSONObject) msg.obj;
				DebugLog.log(activity.commentListResult.toString());
				// 获取返回数据中的状态码res
				String res = activity.commentListResult.getString("res");
				// 根据不同的值显示不同的文字提示
				if (res.equals("0")) {
					activity.toast.show("接口失败");
				} else if (res.equals("1")) {
					activity.toast.show("参数错误");
				} else if (res.equals("2")) {
					// 获取返回信息中的list(JSONArray类型)
					JSONArray array = activity.commentListResult.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						// 获取list中的每一项（JSONObject类型）
						JSONObject object = array.getJSONObject(i);
						// 将值保存到Map中方便后面使用
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("user_head", object.getString("user_head"));
						map.put("user_nick", object.getString("user_nick"));
						map.put("content", object.getString("content"));
						map.put("create_time", object.getString("create_time"));
						activity.liveList.add(map);
					}
					// 使用Adapter显示评论列表
					CommentAdapter adapter = new CommentAdapter(activity, activity.liveList);
					activity.commentList.setAdapter(adapter);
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
		activity.commentList.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.INVISIBLE);
		activity.footProgressBar.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded) {
			activity.page--;
			activity.footView.setClickable(true);
		}
	}
}
