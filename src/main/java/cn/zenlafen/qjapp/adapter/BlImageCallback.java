/*
 * Delivers a loaded bitmap to one Bl grid cell. It searches the stored cell view for the ImageView
 * whose tag equals the tag argument, since the adapter tags each image view with its URL. If
 * nothing matches or the bitmap is null, the cell is left unchanged.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

/**
 * （图片加载回调）
 */

class BlImageCallback implements ImageLoadCallback {

    BlImageGridAdapter adapter;
    View view;


    BlImageCallback(BlImageGridAdapter adapter, View view) {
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
