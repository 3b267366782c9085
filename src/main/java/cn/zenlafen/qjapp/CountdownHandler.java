/*
 * Each handled message takes one second off the activity's countdown field. It then redraws
 * countdownView as zero-padded hours:minutes:seconds, or as 00:00:00 once the value is zero or
 * below.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

/*
 * 每秒将倒计时减一秒并刷新显示
 */
class CountdownHandler extends Handler
{

	final MsDetailActivity activity;

	CountdownHandler(MsDetailActivity msdetailactivity)
	{
		activity = msdetailactivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.countdown -= 1000L;
		if (activity.countdown <= 0L)
		{
			activity.countdownView.setText("00:00:00");
		}
		else
		{
			DecimalFormat format = new DecimalFormat("00");
			long duration = activity.countdown;
			// Example: 3,725,000 ms gives hour 1, minute 3725 - 60 = 62 - 60 = 2, second 3725 -
			// 3600 - 120 = 5, drawn as 01:02:05.
			long hour = duration / 3600000L;
			long minute = duration / 60000L - hour * 60L;
			long second = duration / 1000L - hour * 60L * 60L - minute * 60L;
			activity.countdownView.setText(format.format(hour) + ":" + format.format(minute) + ":" + format.format(second));
		}
	}

}
