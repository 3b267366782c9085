/*
 * Image-load callback for BlDetailHandler. A finished bitmap goes to whichever view in the
 * activity's contentView carries the loaded URL as its tag.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class ImageSetterThird
    implements ImageLoadCallback
{
    final BlDetailHandler host;

    ImageSetterThird(BlDetailHandler host)
    {
        this.host = host;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url, boolean firstTime)
    {
        // If no view still holds that URL tag, or the bitmap is null, the callback does nothing.
        ImageView imageview = (ImageView)host.activity.contentView.findViewWithTag(url);
        if (imageview != null && bitmap != null)
            imageview.setImageBitmap(bitmap);
    }
}
