// Stand-in for the push service SDK's image cache internals: the callback that receives loaded
// bitmaps, one per requested URI in order (null where a URI gave none); no arguments when none were asked.
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onImagesLoaded(Bitmap... bitmaps);
}
