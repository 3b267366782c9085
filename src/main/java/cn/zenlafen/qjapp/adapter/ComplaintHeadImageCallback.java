/*
 * Image-load callback that ComplaintListAdapter attaches when it requests a row's head picture. It
 * holds the row view, so the search stays within that row.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class ComplaintHeadImageCallback implements ImageLoadCallback {
	
	ComplaintListAdapter adapter;

	/**
	 * The row view that the adapter also keeps in its cache.
	 */
	final View itemView;
	
	ComplaintHeadImageCallback(ComplaintListAdapter adapter,View itemView){
		this.adapter=adapter;
		this.itemView=itemView;
	}
	
	@Override
	public void onImageLoaded(Bitmap bmp, String url, boolean firstTime) {
		
		// Finds the head ImageView by its url tag within this row. A missing match or null bitmap
		// leaves it unchanged.
		ImageView iv = (ImageView) itemView.findViewWithTag(url);
		
		if (iv!=null&& bmp!=null) {
			iv.setImageBitmap(bmp);
		}
		
	}

}
