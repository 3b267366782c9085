/*
 * Handles the reply for one page of news comments on the main thread. what 0 means the request
 * failed. Otherwise msg.obj is the JSON reply, and res "2" appends its rows to
 * activity.commentList and binds the list again. Whatever the outcome, the list is resized and
 * shown and the progress bars are hidden. A page that did not load takes pageIndex back by one and
 * re-enables the footer.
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
import cn.zenlafen.qjapp.utils.ListViewUtils;

/*
 * 获取消息的评论
 */
class NewsCommentListHandler extends Handler
{

	final NewsActivity activity;

	NewsCommentListHandler(NewsActivity newsactivity)
	{
		activity = newsactivity;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Set only once rows were appended and bound. It decides whether the page number is given
		// back below.
		boolean loaded = false;
		if (msg.what == 0)
		{
			activity.dialogHelper.show("请检查网络连接..");
		}
		else
		{
			try
			{
				activity.commentListResult = (JSONObject) msg.obj;
				String result = activity.commentListResult.getString("res");
				// Only res "2" carries a list. The other known codes show a dialog, and unknown
				// codes show nothing.
				if (result.equals("0"))
					activity.dialogHelper.show("接口失败");
				else if (result.equals("1"))
					activity.dialogHelper.show("参数错误");
				else if (result.equals("2"))
				{
					JSONArray arr = activity.commentListResult.getJSONArray("list");
					for (int i=0; i<arr.length(); i++)
					{
						JSONObject obj = arr.getJSONObject(i);
						// Every field is read with getString, so a missing key throws into the
						// catch. Rows already added from this page stay in the list.
						Map<String,Object> item = new HashMap<String,Object>();
						item.put("comment_id", obj.getString("comment_id"));
						item.put("user_head", obj.getString("user_head"));
						item.put("user_nick", obj.getString("user_nick"));
						item.put("content", obj.getString("content"));
						item.put("create_time", obj.getString("create_time"));
						activity.commentList.add(item);
					}
					// A new adapter over the same growing list, so earlier pages stay above the
					// new rows.
					CommentAdapter adapter = new CommentAdapter(activity, activity.commentList);
					activity.commentListView.setAdapter(adapter);
					// Fewer than 30 rows marks the last page. The footer is also removed from the
					// list, so it can't be tapped again.
					if (arr.length() < 30)
					{
						activity.footView.setClickable(false);
						activity.commentListView.removeFooterView(activity.footView);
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
		// Runs on every path, after any rows were added.
		ListViewUtils.setListViewHeight(activity.commentListView);
		activity.commentListView.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.GONE);
		activity.footProgressBar.setVisibility(View.GONE);
		// A failed page is given back, so the next footer tap asks for it again.
		if (!loaded)
		{
			activity.pageIndex--;
			activity.footView.setClickable(true);
		}
	}

}
