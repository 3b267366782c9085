/*
 * Request holder: the caller sets callback and url, and the loader fills in path.
 */
package cn.zenlafen.qjapp.utils;

public class ImageRequest {
	public ImageLoadCallback callback;
	public String url;
	public String path;
}
