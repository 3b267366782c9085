/*
 * Fetches a GIF over HTTP on whatever thread runs it, decodes it into a Movie and signals its
 * handler, which installs the movie in the view. The movie field carries the result from run over
 * to the handler.
 */
package cn.zenlafen.qjapp.utils;

import android.graphics.Movie;
import android.os.Handler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class GifLoader implements Runnable{
    private String url;
    GifView gifView;
    Movie movie;
    /**
     * Created together with the loader, so it is bound to the looper of the thread that constructs
     * it.
     */
    private Handler handler=new GifLoadHandler(this);

    public GifLoader(GifView gifView,String url) {
        this.gifView=gifView;
        this.url=url;
    }

    @Override
    public void run() {
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u
                    .openConnection();
            conn.setConnectTimeout(3500);
            conn.setRequestMethod("GET");
            // Any other status, or an IOException, leaves the view untouched.
            if (conn.getResponseCode() == 200) {
                DebugLog.log("get gif---------------------");
                movie =Movie.decodeStream(conn.getInputStream());
                conn.disconnect();
                handler.sendEmptyMessage(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
