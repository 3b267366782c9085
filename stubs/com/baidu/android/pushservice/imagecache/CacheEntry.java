// Stand-in for the push service SDK's image cache internals: a memory cache entry.
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;

class CacheEntry {
	Bitmap bitmap;
	int hits;
	long lastUsed; // ms
}
