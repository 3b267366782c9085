/*
 * Builds request signatures from a source string. A missing algorithm or charset is rethrown
 * unchecked, so callers handle no checked exception.
 */
package cn.zenlafen.qjapp.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a request's source text: the lowercase MD5 hex of its UTF-8 bytes. The server computes the same.
 */
public class SignUtils {

	public static String sign(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, and %02x pads to two digits, so
				// byte -1 gives "ff" and byte 10 gives "0a"; 16 digest bytes make 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getSign(String source) {
		return sign(source);
	}
}
