/*
 * Sets a loaded avatar on a kj detail row, finding the ImageView inside that row by the image URL
 * tag.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class KjDetailHeadCallback implements ImageLoadCallback {
	
	final KjDetailAdapter adapter;
	final View view;

	KjDetailHeadCallback(KjDetailAdapter adapter,View view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void onImageLoaded(Bitmap image, String url, boolean firstTime) {
		// Nothing changes if no view carries that tag or the bitmap is null.
		ImageView headView = (ImageView)view.findViewWithTag(url);
		if(headView != null){
			if(image != null){
				headView.setImageBitmap(image);
			}
		}
	}
}
