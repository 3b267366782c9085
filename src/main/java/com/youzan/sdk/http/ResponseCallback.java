package com.youzan.sdk.http;

/**
 * http 请求回调
 */
public interface ResponseCallback {
    /**
     * request api failed
     *
     * @param error {@link QueryError} is error info
     */
    void onError(QueryError error);

    /**
     * request api on success
     *
     * @param response parsed http response
     */
    void onSuccess(Object response);
}
