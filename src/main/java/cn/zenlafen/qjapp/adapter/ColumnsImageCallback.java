/*
 * Delivers a loaded bitmap to the ImageView in the stored row view whose tag equals the tag
 * argument. If the row has since been rebound to another URL, or the bitmap is null, nothing
 * changes.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

/**
 * （图片加载回调）
 */

class ColumnsImageCallback implements ImageLoadCallback {

    ColumnsAdapter adapter;
    View convertView;


    ColumnsImageCallback(ColumnsAdapter adapter, View convertView) {
        this.adapter = adapter;
        this.convertView = convertView;

    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String tag, boolean firstTime) {

        ImageView iv = (ImageView) convertView.findViewWithTag(tag);
        if (iv != null && bitmap != null) {
            iv.setImageBitmap(bitmap);
        }

    }
}
