/*
 * Fits a loaded doctor picture to its row by finding the ImageView tagged with the picture url
 * inside the row view; a missing view or bitmap leaves the row unchanged.
 */
package cn.zenlafen.qjapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class DoctorImageCallback implements ImageLoadCallback{
	
	DoctorListAdapter adapter;
	View view;
	
	DoctorImageCallback(DoctorListAdapter adapter, View view){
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
			// Height keeps the aspect ratio: a 600×300 bitmap on a 1080-pixel-wide screen gets 300
			// × 1080 / 600 = 540.
			params.height = (int)(oh * adapter.screenWidth /ow);
			iv.setLayoutParams(params);
			iv.setImageBitmap(bitmap);
		}
	}
}
