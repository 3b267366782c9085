/*
 * Receives a decoded bitmap for a URL; firstTime is true after a download and false for a cached
 * file.
 */
package cn.zenlafen.qjapp.utils;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    public void onImageLoaded(Bitmap bitmap, String url, boolean firstTime);
}
