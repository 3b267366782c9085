/*
 * Looks up bitmaps for URIs in a memory cache and then a disk cache, keyed by MD5Util's hex of the
 * URI text, and fetches misses on a background thread. load sorts the URIs: unloadable and already
 * cached ones are skipped, and the rest go to an ImageLoadThread. That thread's CacheFillListener
 * stores the results and answers from getCached. When nothing is missing, the listener is called
 * at once on the calling thread, before load returns. The one shared instance holds both caches.
 */
package com.baidu.android.pushservice.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
* 单例
*/
public class ImageCache {

	 private static ImageCache instance = null;

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }
    /**
     * Computed once when the class loads, from the external storage path at that moment.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/baidu/pushservice/imagecache/";
    private int maxPixels = 1920*1080;
    /**
     * Declared before diskCache because the disk cache is built with this memory cache; field
     * initializers run in order, so swapping the two lines would hand it null.
     */
    MemoryCache memoryCache = new MemoryCache(20);
    DiskCache diskCache = new DiskCache(CACHE_DIR, 1, maxPixels, memoryCache);
    
    Bitmap[] getCached(Uri... uris){
    	Bitmap[] bitmaps = new Bitmap[uris.length];
    	for(int i = 0;i<bitmaps.length;i++){
    		if(!UriFilter.isLoadable(uris[i])){
    			bitmaps[i]=null;
    		}else{	
    			String key = com.baidu.android.pushservice.util.MD5Util.md5Hex(uris[i].toString().getBytes(),false);
    			// A URI whose key comes back empty keeps a null slot, as an unloadable one does.
    			if(!TextUtils.isEmpty(key)){
    				bitmaps[i] = memoryCache.get(key);
    				/*
    				 * 内存缓存是按照命中率缓存的，如果未获取到，应该在依然尝试从磁盘缓存读取
    				 */
    				if(bitmaps[i] ==null){
    					bitmaps[i] = diskCache.get(key);
    				}
    			}
    		}
    	}
    	return bitmaps;
    }
    public void load(Context context,ImageLoadListener listener,Uri... uris){
    	if(uris == null || uris.length<1){
    		// A null or empty request still gets a callback, with a zero-length bitmap array.
    		listener.onImagesLoaded();
    	}else{
    		List pending  = new ArrayList<Uri>();
    		for(int i = 0;i<uris.length;i++){
    			if(!UriFilter.isLoadable(uris[i])){
    				continue;
    			}else {
    				String key = com.baidu.android.pushservice.util.MD5Util.md5Hex(uris[i].toString().getBytes(),false);
        			if(!TextUtils.isEmpty(key)){
        				if(memoryCache.get(key)!=null){
        					continue;
        				}else{
        					// Only URIs missing from both caches are fetched; a URI whose key is
        					// empty is never fetched.
        					if(diskCache.get(key)!=null) continue;
        					else pending.add(uris[i]);
        				}
        			}
    			}
    		}
    		/*
    		 * 有必要加载的图片，需要建立异步线程。否则直接从缓存读取
    		 */
    		if(!pending.isEmpty()){
    			// The listener gets the full uris array, so its answer covers every URI asked for,
    			// not just the fetched ones.
    			ImageLoadThread thread=new ImageLoadThread(maxPixels, new CacheFillListener(this, pending, listener, uris), (Uri[])pending.toArray(new Uri[pending.size()]));
        		thread.start();
    		}else{
    			listener.onImagesLoaded(getCached(uris));
    		}
    	}
    }
}
