package cn.zenlafen.qjapp;

import java.util.TimerTask;

/**
 * Each run passes the next entry of currentComments to addDanmaku and advances currentCommentCount by
 * one.
 */
class DanmakuTimerTask extends TimerTask {
	final ItemActivity activity;

	DanmakuTimerTask(ItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Returns quietly when the list is missing, empty or already played out.
		if (activity.currentComments == null
				|| activity.currentComments.size() == 0
				|| activity.currentComments.size() <= activity.currentCommentCount)
			return;
		activity.addDanmaku(true,
				(String) activity.currentComments.get(activity.currentCommentCount));
		activity.currentCommentCount += 1;
	}
}
