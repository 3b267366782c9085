/*
 * Puts a downloaded cover bitmap on the view under the detail screen's root that is tagged with
 * the loaded URL. It reaches that activity through MsDetailHandler.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class MsDetailImageCallback implements
		ImageLoadCallback
{

	final MsDetailHandler handler;

	MsDetailImageCallback(MsDetailHandler msdetailhandler)
	{
		handler = msdetailhandler;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url, boolean firstTime)
	{
		// The view is looked up by the URL tag set in MsDetailHandler. If no view carries that tag
		// any more, or the bitmap is null, nothing is drawn.
		ImageView imageview = (ImageView)handler.activity.rootView.findViewWithTag(url);
		if (imageview != null && bitmap != null)
		{
			imageview.setImageBitmap(bitmap);
		}
	}
}
