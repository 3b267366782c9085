// Stand-in for the push service SDK's image cache internals (a.a.a): the thread that downloads (http/https)
// or reads (file) the given URIs, decodes each to at most maxPixels pixels and hands the bitmaps, in the
// URIs' order (null for one that failed), to the listener.
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class a_2 extends Thread {
	private final int a;
	private final b b;
	private final Uri[] c;

	a_2(int maxPixels, b listener, Uri... uris) {
		this.a = maxPixels;
		this.b = listener;
		this.c = uris;
	}

	@Override
	public void run() {
		Bitmap[] bitmaps = new Bitmap[c.length];
		for (int n = 0; n < c.length; n++) {
			try {
				bitmaps[n] = a(a(c[n]), a);
			} catch (IOException e) {
				bitmaps[n] = null;
			}
		}
		b.a(bitmaps);
	}

	private static byte[] a(Uri uri) throws IOException {
		InputStream in;
		HttpURLConnection conn = null;
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			in = new FileInputStream(uri.getPath());
		} else {
			conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			in = conn.getInputStream();
		}
		try {
			return a(in);
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static byte[] a(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	// decodes the picture, halving its sides until it has at most maxPixels pixels; null if it is none
	static Bitmap a(byte[] data, int maxPixels) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		while (opts.outWidth > 0 && opts.outHeight > 0
				&& (long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
