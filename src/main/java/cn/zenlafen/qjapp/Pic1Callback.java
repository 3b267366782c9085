/*
 * Draws a downloaded bitmap into the view under the activity's root view that carries the reported
 * tag; DetailHandler tags picView1 before requesting.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class Pic1Callback implements ImageLoadCallback {

	final DetailHandler handler;

	Pic1Callback(DetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String tag, boolean firstTime) {
		ImageView headView = (ImageView) this.handler.activity.rootView
				.findViewWithTag(tag);
		if (headView != null && bitmap != null) {
			headView.setImageBitmap(bitmap);
		}
	}

}
