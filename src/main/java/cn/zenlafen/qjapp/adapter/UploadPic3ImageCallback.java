/*
 * Puts the third picture of an upload row in place once loaded, finding the ImageView by the URL
 * tag UploadListAdapter set on it; a null bitmap or no match changes nothing.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class UploadPic3ImageCallback implements ImageLoadCallback {
	private final UploadListAdapter adapter;
	private final View view;

	UploadPic3ImageCallback(UploadListAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl, boolean firstTime) {
		ImageView iv = (ImageView) this.view.findViewWithTag(imageUrl);
		if (iv != null && bitmap != null) {
			iv.setImageBitmap(bitmap);
		}
	}
}
