// Stand-in for the push service SDK's hash helper: the MD5 of the bytes as hex, used as a cache key.
package com.baidu.android.pushservice.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	// upperCase picks the hex letters' case; returns "" if MD5 is unavailable
	public static String md5Hex(byte[] data, boolean upperCase) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte x : digest) {
				sb.append(String.format(upperCase ? "%02X" : "%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
