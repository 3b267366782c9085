// Stand-in for the push service SDK's image cache internals: the thread that downloads (http/https)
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

class ImageLoadThread extends Thread {
	private final int maxPixels;
	private final ImageLoadListener listener;
	private final Uri[] uris;

	ImageLoadThread(int maxPixels, ImageLoadListener listener, Uri... uris) {
		this.maxPixels = maxPixels;
		this.listener = listener;
		this.uris = uris;
	}

	@Override
	public void run() {
		Bitmap[] bitmaps = new Bitmap[uris.length];
		for (int n = 0; n < uris.length; n++) {
			try {
				bitmaps[n] = decode(download(uris[n]), maxPixels);
			} catch (IOException e) {
				bitmaps[n] = null;
			}
		}
		listener.onImagesLoaded(bitmaps);
	}

	private static byte[] download(Uri uri) throws IOException {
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
			return readAll(in);
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	// decodes the picture, halving its sides until it has at most maxPixels pixels; null if it is none
	static Bitmap decode(byte[] data, int maxPixels) {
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
