/*
 * Image-load callback for one cell of ComplaintImageGridAdapter's grid. It holds that cell's view,
 * so the bitmap lands in the cell that asked for it.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class ComplaintGridImageCallback implements ImageLoadCallback {
    ComplaintImageGridAdapter adapter;

    /**
     * The cell view searched for the ImageView tagged with the URL.
     */
    View view;


    ComplaintGridImageCallback(ComplaintImageGridAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;

    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String tag, boolean firstTime) {
        // Only an ImageView in this cell whose tag equals the loaded URL is updated, and a null
        // bitmap leaves it unchanged.
        ImageView iv = (ImageView) view.findViewWithTag(tag);
        if (iv != null && bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
    }
}
