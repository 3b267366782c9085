/*
 * Callback for product rows: a loaded bitmap goes to the ImageView in the row tagged with the same
 * URL.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class ProductImageCallback implements ImageLoadCallback{
	ProductListAdapter adapter;

	final View itemView;
	
	ProductImageCallback(ProductListAdapter adapter,View itemView){
		this.adapter=adapter;
		this.itemView=itemView;
	}
	
	@Override
	public void onImageLoaded(Bitmap bmp, String url, boolean firstTime) {
		
		
		ImageView iv = (ImageView) itemView.findViewWithTag(url);
		
		// Null bitmaps and rows with no matching tag are skipped.
		if (iv!=null&& bmp!=null) {
			iv.setImageBitmap(bmp);
		}
		
	}

}
