/*
 * Decodes a just-downloaded image file with the same two-pass sampling as the cached case, and
 * passes the bitmap to the callback with firstTime true.
 */
package cn.zenlafen.qjapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

class DownloadedImageHandler extends Handler {
    final ImageLoader imageLoader;

    DownloadedImageHandler(ImageLoader imageLoader) {
        this.imageLoader=imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageRequest request=(ImageRequest) msg.obj;

        try{
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // With only the bounds requested, no pixels are allocated; outWidth and outHeight are
            // filled in for the ratio below.
            BitmapFactory.decodeFile(request.path, opts);
            int widthRatio = opts.outWidth/imageLoader.targetSize;
            int heightRatio = opts.outHeight/imageLoader.targetSize;
            int targetRatio = Math.min(widthRatio, heightRatio);
            targetRatio = targetRatio > 0 ? targetRatio : 1;
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = targetRatio;
            // A file that cannot be decoded gives a null bitmap, and that null is still passed to
            // the callback.
            Bitmap bitmap=BitmapFactory.decodeFile(request.path, opts);
            request.callback.onImageLoaded(bitmap, request.url, true);

        }catch(OutOfMemoryError e){
            e.printStackTrace();
        }

    }

}
