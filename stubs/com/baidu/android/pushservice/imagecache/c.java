// Stand-in for the push service SDK's image cache internals (a.a.c): the disk cache. Each picture is a PNG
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

class c {
	private final File a;
	private final int b;
	private final int c;
	private final d d;

	c(String dir, int version, int maxPixels, d memoryCache) {
		this.a = new File(dir);
		this.b = version;
		this.c = maxPixels;
		this.d = memoryCache;
	}

	private File b(String key) {
		return new File(a, key + "." + b);
	}

	synchronized Bitmap a(String key) {
		File file = b(key);
		if (!file.isFile()) {
			return null;
		}
		Bitmap bitmap;
		try {
			InputStream in = new FileInputStream(file);
			try {
				bitmap = a_2.a(a_2.a(in), c);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (bitmap != null && d != null) {
			d.a(key, bitmap);
		}
		return bitmap;
	}

	synchronized void a(String key, Bitmap bitmap) {
		if (!a.isDirectory() && !a.mkdirs()) {
			return;
		}
		File file = b(key);
		File tmp = new File(a, key + ".tmp");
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
