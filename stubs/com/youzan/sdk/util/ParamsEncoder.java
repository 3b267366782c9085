// Stand-in for the shop SDK's parameter encoder (com.youzan.sdk.util.ParamsEncoder): builds the form-urlencoded
// body. With an app id and secret it adds app_id and sign = lowercase hex MD5 (UTF-8) of the parameters sorted by key
// as "k1=v1&k2=v2..." (app_id included, raw values) followed by "&secret=" + appSecret.
package com.youzan.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class ParamsEncoder {
	private ParamsEncoder() {
	}

	public static String encode(Map<?, ?> params, String appId, String appSecret) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		if (params != null) {
			for (Map.Entry<?, ?> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					sorted.put(entry.getKey().toString(), entry.getValue().toString());
				}
			}
		}
		if (appId != null && appId.length() > 0 && appSecret != null && appSecret.length() > 0) {
			sorted.put("app_id", appId);
			sorted.put("sign", sign(sorted, appSecret));
		}
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : sorted.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	private static String sign(TreeMap<String, String> sorted, String appSecret) {
		StringBuilder source = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (source.length() > 0) {
				source.append('&');
			}
			source.append(entry.getKey()).append('=').append(entry.getValue());
		}
		source.append("&secret=").append(appSecret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
