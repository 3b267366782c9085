/*
 * Receives a loaded bitmap and puts it into the view under the detail activity's rootView whose
 * tag equals the URL, the tag KjDetailHandler sets before loading.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class KjDetailImageCallback implements ImageLoadCallback {

	final KjDetailHandler handler;

	KjDetailImageCallback(KjDetailHandler handler) {
		this.handler = handler;
	}

	/**
	 * 图片加载结束之后设置图片对象到ImageView中
	 * @param url 要设置图片的ImageView通过tag标识
	 * @param firstTime 是否刚从网络下载
	 * @param bitmap 图片对象
	 */
	@Override
	public void onImageLoaded(Bitmap bitmap, String url, boolean firstTime) {
		ImageView imageView = (ImageView) handler.activity.rootView.findViewWithTag(url);
		// A view no longer carrying that tag, or a null bitmap, leaves the screen unchanged.
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
