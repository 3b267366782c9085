/*
 * Receives the bitmaps fetched for cache misses and stores each non-null one under its URI key,
 * first in the disk cache and then in the memory cache. It then answers the caller's whole request
 * by reading back from the caches.
 */
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

class CacheFillListener implements ImageLoadListener{

	final ImageCache cache;
	final List pending;
	final ImageLoadListener listener;
	final Uri[] allUris;
	
	CacheFillListener(ImageCache cache,List pending,
			ImageLoadListener listener,Uri[] allUris){
		this.cache = cache;
		this.pending = pending;
		this.listener = listener;
		this.allUris = allUris;
	}
	
	@Override
	public void onImagesLoaded(Bitmap... bitmaps) {
		for(int i =0;bitmaps!=null &&i<bitmaps.length;i++){
			if(bitmaps[i]!=null){
				// Slot i of bitmaps is matched to entry i of pending, so the loader must return
				// results in the order of the URIs it was given.
				String key = com.baidu.android.pushservice.util.MD5Util.md5Hex(((Uri)this.pending.get(i)).toString().getBytes(),false);
				this.cache.diskCache.put(key, bitmaps[i]);
				this.cache.memoryCache.put(key, bitmaps[i]);
			}
		}
		// Reading back through getCached gives one slot per URI first asked for, null where
		// loading failed or the URI is not loadable.
		this.listener.onImagesLoaded(cache.getCached(allUris));
	}

}
