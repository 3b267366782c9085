// Stand-in for the push service SDK's image cache internals: the disk cache. Each picture is a PNG
// file "<key>.<version>" under the cache folder; one read from disk is decoded to at most maxPixels pixels
// and handed to the memory cache too.
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DiskCache {
	private final File dir;
	private final int version;
	private final int maxPixels;
	private final BitmapCache memoryCache;

	DiskCache(String dir, int version, int maxPixels, BitmapCache memoryCache) {
		this.dir = new File(dir);
		this.version = version;
		this.maxPixels = maxPixels;
		this.memoryCache = memoryCache;
	}

	private File fileFor(String key) {
		return new File(dir, key + "." + version);
	}

	synchronized Bitmap get(String key) {
		File file = fileFor(key);
		if (!file.isFile()) {
			return null;
		}
		Bitmap bitmap;
		try {
			InputStream in = new FileInputStream(file);
			try {
				bitmap = ImageLoadThread.decode(ImageLoadThread.readAll(in), maxPixels);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (bitmap != null && memoryCache != null) {
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	synchronized void put(String key, Bitmap bitmap) {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		File file = fileFor(key);
		File tmp = new File(dir, key + ".tmp");
		try {
			OutputStream out = new FileOutputStream(tmp);
			boolean written;
			try {
				written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			if (!written || !tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (IOException e) {
			tmp.delete();
		}
	}
}
