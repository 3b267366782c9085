/*
 * Sets a loaded avatar bitmap on the ImageView inside the cached comment row whose tag matches. A
 * null bitmap or no matching view leaves the row unchanged.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class CommentImageCallback implements ImageLoadCallback {

    CommentAdapter adapter;

    View view;


    CommentImageCallback(CommentAdapter adapter, View view) {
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
