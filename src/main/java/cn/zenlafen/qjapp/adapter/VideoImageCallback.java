/*
 * Applies a loaded banner bitmap to the ImageView inside the cached page view whose tag equals the
 * tag argument. No match or a null bitmap leaves the page as is.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

/**
 * （视频界面轮播图片的加载回调）
 */

class VideoImageCallback implements ImageLoadCallback {
    VideoPagerAdapter adapter;

    View view;


    VideoImageCallback(VideoPagerAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;

    }


    @Override
    public void onImageLoaded(Bitmap bitmap, String tag, boolean firstTime) {
        ImageView iv = (ImageView) view.findViewWithTag(tag);
        if (iv != null && bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
    }
}
