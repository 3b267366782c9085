/*
 * Image-load callback for BlDetailHandler. It sets a loaded bitmap on the view in the activity's
 * contentView that is tagged with the loaded URL.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class ImageSetterSecond
    implements ImageLoadCallback
{
    final BlDetailHandler host;

    ImageSetterSecond(BlDetailHandler host)
    {
        this.host = host;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url, boolean firstTime)
    {
        // The tag lookup skips views now tagged with a different URL. Nothing happens if the view
        // or the bitmap is null.
        ImageView imageview = (ImageView)host.activity.contentView.findViewWithTag(url);
        if (imageview != null && bitmap != null)
            imageview.setImageBitmap(bitmap);
    }
}
