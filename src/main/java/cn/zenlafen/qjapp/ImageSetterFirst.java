/*
 * Image-load callback for BlDetailHandler. When a bitmap arrives it finds the view under the
 * activity's contentView whose tag equals the URL and shows the bitmap there.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class ImageSetterFirst
    implements ImageLoadCallback
{
    final BlDetailHandler host;

    ImageSetterFirst(BlDetailHandler host)
    {
        this.host = host;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url, boolean firstTime)
    {
        // Looking up by tag ignores views re-tagged with another URL. A null view or null bitmap
        // leaves everything unchanged.
        ImageView imageview = (ImageView)host.activity.contentView.findViewWithTag(url);
        if (imageview != null && bitmap != null)
            imageview.setImageBitmap(bitmap);
    }
}
