/*
 * Callback for service grid cells: sets a loaded bitmap on the cell's ImageView whose tag equals
 * the URL.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class ServiceImageCallback implements ImageLoadCallback{
	ServiceListAdapter adapter;

	final View itemView;
	
	ServiceImageCallback(ServiceListAdapter adapter,View itemView){
		this.adapter=adapter;
		this.itemView=itemView;
	}
	
	@Override
	public void onImageLoaded(Bitmap bmp, String url, boolean firstTime) {
		
		
		ImageView iv = (ImageView) itemView.findViewWithTag(url);
		
		// Nothing changes for a null bitmap or an unmatched tag.
		if (iv!=null&& bmp!=null) {
			iv.setImageBitmap(bmp);
		}
		
	}

}
