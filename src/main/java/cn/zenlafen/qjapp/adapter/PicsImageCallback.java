/*
 * Callback for picture pages that sets a loaded bitmap on the page's ImageView tagged with the
 * same URL, skipping null bitmaps and unmatched tags.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class PicsImageCallback implements ImageLoadCallback {

	PicsPagerAdapter adapter;

	final View itemView;

	PicsImageCallback(PicsPagerAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public void onImageLoaded(Bitmap bmp, String url, boolean firstTime) {

		ImageView iv = (ImageView) itemView.findViewWithTag(url);

		if (iv != null && bmp != null) {
			iv.setImageBitmap(bmp);
		}

	}

}
