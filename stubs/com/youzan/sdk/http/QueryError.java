// Stand-in for the shop SDK's request error value (com.youzan.sdk.http.QueryError), handed to ResponseCallback.onError.
package com.youzan.sdk.http;

public class QueryError {
	private final int code;
	private final String msg;

	public QueryError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return code + " " + msg;
	}
}
