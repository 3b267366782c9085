/*
 * Applies a product-detail reply to MsDetailActivity. A what of 0 gives a network toast; otherwise
 * the JSON in obj is stored in responseData, and its res code picks an error toast or, for "2",
 * fills name, price, stock, time range and the content page into the views. While start_time is
 * still ahead, it puts the remaining milliseconds into activity.countdown and starts a one-second
 * Timer running MsCountdownTask, then requests the cover image through MsDetailImageCallback. The
 * loading dialog is dismissed on every path, including parse failures.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;
import cn.zenlafen.qjapp.utils.TimeUtils;

/*
 * 获取详细信息成功后，更新到界面
 */
class MsDetailHandler extends Handler
{

	final MsDetailActivity activity;

	MsDetailHandler(MsDetailActivity msdetailactivity)
	{
		activity = msdetailactivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 0)
		{
			activity.toastUtil.show("请检查网络连接..");
		}
		else
		{
			try
			{
				activity.responseData = (JSONObject)msg.obj;
				DebugLog.log(activity.responseData.toString());
				// getString throws when res is missing, which lands in the catch and shows the
				// data-error toast. A code outside 0 to 4 changes nothing but still dismisses the
				// loading dialog.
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
					// All fields are read before any view is set, so a missing or wrongly typed
					// key throws before the screen changes.
					activity.shareContent = activity.responseData.getString("name");
					String picUrl = activity.responseData.getString("pic");
					Integer stock = activity.responseData.getInt("stock");
					activity.startTime = activity.responseData.getString("start_time");
					activity.endTime = activity.responseData.getString("end_time");
					String webUrl = activity.responseData.getString("content");
					Integer currentPrice = activity.responseData.getInt("price");
					activity.nameView.setText(activity.shareContent);
					activity.currentPriceView.setText(currentPrice + "");
					activity.stockView.setText("库存" + stock);
					activity.timeView.setText(activity.startTime + " —— " + activity.endTime);
					activity.webView.loadUrl(webUrl);
					String timeNow = TimeUtils.getCurrentTime();
					// The comparison is lexical, so it orders times correctly only while both
					// strings share one fixed-width format such as yyyy-MM-dd HH:mm.
					if (timeNow.compareTo(activity.startTime) < 0)
					{
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						long stime = format.parse(activity.startTime).getTime();
						long nowTime = Calendar.getInstance().getTimeInMillis();
						activity.countdown = stime - nowTime;
						long duration = activity.countdown;
						// Example: a start 30 minutes ahead gives 1,800,000 ms, so hour 0, minute
						// 30 - 0 = 30, second 1800 - 0 - 1800 = 0, drawn here as 0:30:0.
						long hour = duration / 3600000L;
						long minute = duration / 60000L - hour * 60L;
						long second = duration / 1000L - hour * 60L * 60L - minute * 60L;
						activity.countdownView.setText(hour + ":" + minute + ":" + second);
						// Kept by the activity, which cancels it when it is destroyed.
						activity.countdownTimer = new Timer();
						activity.countdownTimer.schedule(new MsCountdownTask(this), 0L, 1000L);
					}
					else if (timeNow.compareTo(activity.startTime) > 0 && timeNow.compareTo(activity.endTime) < 0)
					{
						activity.countdownView.setText("00:00:00");
					}
					else
					{
						activity.countdownView.setText("00:00:00");
					}
					// An empty pic skips the image request and leaves the cover view as it was.
					if (picUrl != null && !picUrl.equals(""))
					{
						// MsDetailImageCallback finds the target view by this URL tag, so the tag
						// must be set before the load starts.
						activity.coverView.setTag(picUrl);
						ImageRequest request = new ImageRequest();
						request.url = picUrl;
						request.callback = new MsDetailImageCallback(this);
						ImageLoader.getInstance().loadImage(request);
					}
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
		activity.loadingHelper.dismiss();
	}

}
