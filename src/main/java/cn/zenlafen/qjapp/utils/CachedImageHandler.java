/*
 * Decodes the cached image file for an ImageLoader request and passes the bitmap to the request's
 * callback with firstTime false. It reads the image bounds first, then decodes with a sample size
 * scaled to the loader's target size.
 */
package cn.zenlafen.qjapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

class CachedImageHandler extends Handler {
    final ImageLoader imageLoader;

    CachedImageHandler(ImageLoader imageLoader) {
        this.imageLoader=imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageRequest request=(ImageRequest) msg.obj;
        try{
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(request.path, opts);
            int widthRatio = opts.outWidth/imageLoader.targetSize;
            int heightRatio = opts.outHeight/imageLoader.targetSize;
            // Takes the smaller ratio so that the shorter side stays near or above the target. A
            // 1000x600 image with target 200 gives min(5, 3) = 3, and an image under 200 on one
            // side gives 0, which is raised to 1.
            int targetRatio = Math.min(widthRatio, heightRatio);
            targetRatio = targetRatio > 0 ? targetRatio : 1;
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = targetRatio;
            Bitmap bitmap=BitmapFactory.decodeFile(request.path,opts);
            request.callback.onImageLoaded(bitmap, request.url, false);

        }catch(OutOfMemoryError e){
            e.printStackTrace();
        }

    }

}
