// Stand-in for the push service SDK's image cache internals: a bitmap cache by key.
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;

interface BitmapCache {
	Bitmap get(String key);

	void put(String key, Bitmap bitmap);
}
