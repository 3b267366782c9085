/*
 * Callback for news rows: when a bitmap arrives, it is set on the ImageView in the row whose tag
 * equals the URL.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class NewsImageCallback implements ImageLoadCallback{
	NewsListAdapter adapter;

	final View itemView;
	
	NewsImageCallback(NewsListAdapter adapter,View itemView){
		this.adapter=adapter;
		this.itemView=itemView;
	}
	
	@Override
	public void onImageLoaded(Bitmap bmp, String url, boolean firstTime) {
		
		
		ImageView iv = (ImageView) itemView.findViewWithTag(url);
		
		// A null bitmap, or a row with no view tagged with that URL, leaves the image unchanged.
		if (iv!=null&& bmp!=null) {
			iv.setImageBitmap(bmp);
		}
		
	}

}
