/*
 * Sets a loaded icon bitmap on the ImageView carrying its url tag; if the cell has since been
 * retagged for another icon, the lookup fails and the old bitmap is dropped.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class IconImageCallback implements ImageLoadCallback{
		
	IconListAdapter adapter;
	View view;
	IconImageCallback(IconListAdapter adapter, View view){
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url, boolean isNet) {
		ImageView iv = (ImageView)view.findViewWithTag(url);
		if(iv != null && bitmap != null){
			iv.setImageBitmap(bitmap);
		}
	}
}
