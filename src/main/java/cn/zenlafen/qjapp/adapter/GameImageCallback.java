/*
 * Places a loaded game picture into the row's ImageView, found by its url tag, and widens it to
 * the adapter's screen width; a missing view or bitmap leaves the row unchanged.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class GameImageCallback implements ImageLoadCallback{
	
	GameListAdapter adapter;
	View view;
	GameImageCallback(GameListAdapter adapter, View view){
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url, boolean isNet) {
		ImageView iv = (ImageView)view.findViewWithTag(url);
		if(iv != null && bitmap != null){
			// stretch to the screen width, keeping the aspect ratio
			float ow = bitmap.getWidth();
			float oh = bitmap.getHeight();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv.getLayoutParams());
			params.width = adapter.screenWidth;
			// Example: a 400×200 bitmap on a 720-pixel screen gets height 200 × 720 / 400 = 360,
			// which keeps the 2:1 ratio.
			params.height = (int)(oh * adapter.screenWidth /ow);
			iv.setLayoutParams(params);
			iv.setImageBitmap(bitmap);
		}
	}
	
}
