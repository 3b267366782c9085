package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class ComplaintPic1ImageCallback implements ImageLoadCallback {

	ComplaintListAdapter adapter;

	final View itemView;

	ComplaintPic1ImageCallback(ComplaintListAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public void onImageLoaded(Bitmap bmp, String url, boolean firstTime) {

		// The first picture slot is found by its url tag within this row. Nothing is set without a
		// match or a bitmap.
		ImageView iv = (ImageView) itemView.findViewWithTag(url);

		if (iv != null && bmp != null) {
			iv.setImageBitmap(bmp);
		}

	}

}
