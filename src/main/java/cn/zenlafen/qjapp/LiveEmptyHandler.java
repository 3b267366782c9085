/*
 * Accepts messages and passes them to the base Handler, doing nothing else with them; the activity
 * reference it holds is not read here.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

/**
 * 功能：不做额外处理的消息处理类
 */
class LiveEmptyHandler extends Handler {

    final LiveActivity activity;

    LiveEmptyHandler(LiveActivity activity) {
        this.activity = activity;
    }

    /**
     * 当发送了消息之后就会调用此方法进行处理
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
