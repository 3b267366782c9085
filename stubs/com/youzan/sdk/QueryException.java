// Stand-in for the shop SDK's request exception (com.youzan.sdk.QueryException).
package com.youzan.sdk;

public class QueryException extends Exception {
	private final int code;
	private final String msg;

	public QueryException(int code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}

	public QueryException(String msg) {
		this(100, msg);
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
