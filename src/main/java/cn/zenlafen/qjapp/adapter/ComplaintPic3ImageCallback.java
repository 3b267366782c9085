/*
 * Places a loaded bitmap on the ImageView in the stored view whose tag equals the tag argument. A
 * null bitmap or no tag match does nothing.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

/**
 * （投诉列表图片加载回调）
 */

class ComplaintPic3ImageCallback implements ImageLoadCallback {
    ComplaintListAdapter host;

    View view;


    ComplaintPic3ImageCallback(ComplaintListAdapter host, View view) {
        this.host = host;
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
