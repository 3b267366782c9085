/*
 * Image-loader callback for MineActivity. It shows the loaded bitmap, cut to a circle at 100, in
 * the view under rootView tagged with that image's URL.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class AvatarLoadCallback implements ImageLoadCallback {
    MineActivity activity;
    
    AvatarLoadCallback(MineActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl,
            boolean firstTime) {
        ImageView iv = (ImageView)activity.rootView.findViewWithTag(imageUrl);
        // If the bitmap is null or no view carries that URL tag, the screen stays as it was.
        if(iv != null && bitmap != null) {
            iv.setImageBitmap(activity.imageUtil.toCircle(100, bitmap));
            iv.invalidate();
        }
    }

}
