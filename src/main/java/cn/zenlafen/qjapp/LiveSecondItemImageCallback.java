/*
 * Puts a loaded thumbnail into whichever view under the live activity's liveRootView carries the
 * URL as its tag, which LiveListHandler sets on livePic3 before loading.
 */
package cn.zenlafen.qjapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.zenlafen.qjapp.utils.ImageLoadCallback;

class LiveSecondItemImageCallback implements ImageLoadCallback {

	final LiveListHandler handler;

	LiveSecondItemImageCallback(LiveListHandler handler) {
		this.handler = handler;
	}

	/**
	 * 图片加载结束之后设置图片对象到ImageView中
	 *
	 * @param url     要设置图片的ImageView通过tag标识
	 * @param firstTime 是否刚从网络下载
	 * @param bitmap  图片对象
	 */
	@Override
	public void onImageLoaded(Bitmap bitmap, String url, boolean firstTime) {
		ImageView imageView = (ImageView) handler.activity.liveRootView.findViewWithTag(url);
		// A null bitmap or no view with that tag leaves the screen unchanged.
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
