/*
 * A TimerTask that, on every tick, sends an empty message 0 to the detail screen's timeHandler.
 */
package cn.zenlafen.qjapp;

import java.util.TimerTask;

class MsCountdownTask extends TimerTask
{

	final MsDetailHandler handler;

	MsCountdownTask(MsDetailHandler msdetailhandler)
	{
		handler = msdetailhandler;
	}

	/**
	 * Runs on the Timer thread, so it only posts to timeHandler, which changes the view on the
	 * main thread.
	 */
	public void run()
	{
		handler.activity.timeHandler.sendEmptyMessage(0);
	}
}
