/*
 * Sets a loaded avatar on the joke row it was created with, finding the ImageView inside that row
 * by the image URL tag.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class JokeHeadCallback implements ImageLoadCallback {
	
	final JokeListAdapter adapter;
	final View view;

	JokeHeadCallback(JokeListAdapter adapter,View view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void onImageLoaded(Bitmap image, String url, boolean firstTime) {
		// Skips the update when no child has that tag or loading gave no bitmap.
		ImageView headView = (ImageView)view.findViewWithTag(url);
		if(headView != null){
			if(image != null){
				headView.setImageBitmap(image);
			}
		}
	}
}
