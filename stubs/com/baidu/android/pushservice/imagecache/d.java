// Stand-in for the push service SDK's image cache internals (a.a.d): a bitmap cache by key.
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;

interface d {
	Bitmap a(String key);

	void a(String key, Bitmap bitmap);
}
