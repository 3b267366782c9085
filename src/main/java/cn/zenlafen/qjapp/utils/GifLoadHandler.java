/*
 * Puts a GifLoader's decoded movie into its view and makes the view visible, on the looper of the
 * thread that built the loader. A message with any code triggers it.
 */
package cn.zenlafen.qjapp.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GifLoadHandler extends Handler {
    final GifLoader gifLoader;

    GifLoadHandler(GifLoader gifLoader) {
        this.gifLoader=gifLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        gifLoader.gifView.setMovie(gifLoader.movie);
        DebugLog.log("---------------------start gif");
        gifLoader.gifView.setVisibility(View.VISIBLE);
    }
}
