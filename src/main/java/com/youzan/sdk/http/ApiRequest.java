/*
 * Collects request parameters and headers, turns them into a url and an encoded body, and hands
 * both to a QueryTask that runs the HTTP call off the UI thread. Subclasses supply parseResponse.
 * Before calling onPrepare and then parseResponse, the task writes the response headers and any
 * failure back into this object. The callback step then reads getError to choose between onSuccess
 * and onError. execute always takes the POST route, so params travel in the request body.
 */
package com.youzan.sdk.http;

import android.text.TextUtils;

import com.youzan.sdk.Logger;
import com.youzan.sdk.QueryException;
import com.youzan.sdk.core.host.MainHostActivity;
import com.youzan.sdk.util.BaseUrl;
import com.youzan.sdk.util.ParamsEncoder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Api 请求
 */
@SuppressWarnings("rawtypes")
public abstract class ApiRequest {
    /**
     * Values are kept as strings and are encoded together with the app id and secret on every
     * sendQuery.
     */
    private final HashMap params = new HashMap(15);
    private final HashMap headers = new HashMap(5);
    /**
     * Set by QueryTask when a query fails; while it is non-null the callback gets onError, even if
     * a result was parsed.
     */
    private QueryError error = null;
    private Map responseHeaders;

    /**
     * api path, resolved to a full url by {@link BaseUrl}
     */
    private String url;

    /**
     * 构建请求 url
     * @param encodeParams 编码后的参数
     * @param onlyBaseUrl 是否仅需要 baseUrl
     * @return 最终 url
     * @throws QueryException url 为空，或缺少 appId / appSecret
     */
    private String buildUrl(String encodeParams, boolean onlyBaseUrl) throws QueryException {
        // A custom url wins over the api path; only when it is null is the path resolved through
        // BaseUrl.
        String requestUrl = getCustomUrl() != null ? getCustomUrl() : BaseUrl.getBaseUrl(getUrl());
        if (TextUtils.isEmpty(requestUrl)) {
            throw new QueryException(104, "url is empty");
        }
        // Credentials are required only when an api path is set, so a request that has only a
        // custom url passes without appId or appSecret.
        if (!TextUtils.isEmpty(getUrl())
                && (TextUtils.isEmpty(MainHostActivity.getInstance().getAppId())
                || TextUtils.isEmpty(MainHostActivity.getInstance().getAppSecret()))) {
            throw new QueryException(106, "Query Youzan api without appId or appSecret");
        }
        if (!onlyBaseUrl && !TextUtils.isEmpty(encodeParams)) {
            if (requestUrl.contains("?")) {
                // has params
                requestUrl = requestUrl + "&" + encodeParams;
            } else {
                requestUrl = requestUrl + "?" + encodeParams;
            }
        }
        return requestUrl;
    }

    /**
     * a getter that will feed the task with uri parts
     *
     * @return api 路径
     */
    private String getUrl() {
        return url;
    }

    /**
     * use custom url
     */
    private String customUrl;

    private String getCustomUrl() {
        return customUrl;
    }

    /**
     * set custom url
     *
     * @param customUrl 指定的业务地址
     * @return current ApiRequest
     */
    public ApiRequest setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
        return this;
    }

    public ApiRequest addParam(String name, String value) {
        if (name != null) {
            // A null value is stored as the text "null" by String.valueOf; a null name is ignored,
            // and a repeated name replaces the earlier value.
            params.put(name, String.valueOf(value));
        }
        return this;
    }

    QueryError getError() {
        return error;
    }

    /**
     * 格式化请求返回数据 {@link StringRequest#parseBody(String)}
     * @param raw 相应原始 InputStream
     * @return 格式化后的数据
     * @throws QueryException 解析相应时出现异常
     */
    protected abstract Object parseResponse(InputStream raw) throws QueryException;

    /**
     * Entrance of request
     */
    public void execute(ResponseCallback callback) {
        // The header is set before sendQuery because QueryTask reads the header map when it
        // connects.
        addUserAgent();
        sendQuery(callback, true);

    }

    /**
     * @param callback   请求结果回调
     * @param withParams 是否携带参数请求
     */
    void sendQuery(ResponseCallback callback, boolean withParams) {
        String encoded = ParamsEncoder.encode(params, MainHostActivity.getInstance().getAppId(), MainHostActivity.getInstance().getAppSecret());
        String url;
        try {
            // params go into the POST body when sent with params, so only the base url is needed then
            url = buildUrl(encoded, withParams);
        } catch (QueryException qe) {
            // Url errors reach the callback synchronously on the calling thread, and no task is
            // started.
            if (callback != null) {
                callback.onError(new QueryError(qe.getCode(), qe.getMsg()));
            } else {
                Logger.warn("Http query callback is null");
            }
            return;
        }

        // withParams is passed to buildUrl as onlyBaseUrl and also to the task, so the task sends
        // a body exactly when the url leaves the params out.
        QueryTask qt = new QueryTask(this, callback, withParams);
        if (withParams) {
            qt.execute(new String[]{url, encoded});
        } else {
            qt.execute(new String[]{url});
        }
    }

    void setError(QueryError error) {
        this.error = error;
    }

    void setResponseHeaders(Map responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    /**
     * Hook run on the background thread after response headers are stored and before
     * parseResponse, so an override can read getResponseHeaders.
     */
    protected void onPrepare() {

    }

    /**
     * put specific key && value into headers
     *
     * @param key   header key
     * @param value header value
     */
    protected void putHeader(String key, String value) {
        // A repeated key overwrites the earlier value, so JsonRequest setting User-agent again
        // replaces the one from addUserAgent.
        headers.put(key, value);
    }

    /**
     * add User-Agent into headers {@link MainHostActivity#getUserAgent()}
     */
    protected void addUserAgent() {
        putHeader("User-agent", MainHostActivity.getInstance().getUserAgent());
    }

    protected Map getResponseHeaders() {
        return responseHeaders;
    }

    HashMap getHeaders() {
        return headers;
    }
}
