/*
 * Sets a downloaded avatar on the matching ImageView of one joke row, found by the URL tag
 * MyJokeListAdapter placed on it.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class MyJokeHeadCallback implements ImageLoadCallback {
	private final MyJokeListAdapter adapter;
	private final View view;

	MyJokeHeadCallback(MyJokeListAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl, boolean firstTime) {
		// No match or a null bitmap leaves the row unchanged.
		ImageView iv = (ImageView) this.view.findViewWithTag(imageUrl);
		if (iv != null && bitmap != null) {
			iv.setImageBitmap(bitmap);
		}
	}
}
