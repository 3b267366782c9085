/*
 * Draws a downloaded bitmap into whichever view under the activity's root view carries the tag
 * that the loader reports.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class AvatarCallback implements ImageLoadCallback {

	final DetailHandler handler;

	AvatarCallback(DetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String tag, boolean firstTime) {
		ImageView headView = (ImageView) this.handler.activity.rootView
				.findViewWithTag(tag);
		// No view is found if no view carries that tag, and nothing is drawn then.
		if (headView != null && bitmap != null) {
			headView.setImageBitmap(bitmap);
		}
	}

}
