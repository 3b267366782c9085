/*
 * Reads a string value from the meta-data declared for this app's own package in its manifest. It
 * returns null when the context or key is null, the package lookup fails, the app has no
 * meta-data, or the key is missing or holds a non-string value.
 */
package cn.zenlafen.qjapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/** 
* @ClassName: MetaDataUtil 
* @Description: 读取应用清单中的meta-data配置值 
*/
public class MetaDataUtil {
	public static String defaultValue = "";

	/**
	* @Title: readMetaData 
	* @Description: 读取配置
	* @param mContext
	* @param key
	* @return String
	 */
	public static String readMetaData(Context mContext, String key) {
		ApplicationInfo appInfo;
		String value = null;
		if (mContext == null || key == null) {
			return null;
		}
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (appInfo != null) {
				bundle = appInfo.metaData;
			}
			if (bundle != null) {
				value = bundle.getString(key);
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PushDemoActivity", "error " + e.getMessage());
			value = null;
		}

		return value;
	}
}
