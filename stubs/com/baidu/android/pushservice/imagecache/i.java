// Stand-in for the push service SDK's image cache internals (a.a.i): a memory cache entry.
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;

class i {
	Bitmap a; // the picture
	int b;    // hits
	long c;   // last use, ms
}
