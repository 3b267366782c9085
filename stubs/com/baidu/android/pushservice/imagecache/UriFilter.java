// Stand-in for the push service SDK's image cache internals: whether a URI can be loaded.
package com.baidu.android.pushservice.imagecache;

import android.net.Uri;

class UriFilter {
	// http, https or file URIs with a path or host
	static boolean isLoadable(Uri uri) {
		if (uri == null || uri.getScheme() == null) {
			return false;
		}
		String scheme = uri.getScheme().toLowerCase();
		if (scheme.equals("http") || scheme.equals("https")) {
			return uri.getHost() != null && uri.getHost().length() > 0;
		}
		return scheme.equals("file") && uri.getPath() != null && uri.getPath().length() > 0;
	}
}
