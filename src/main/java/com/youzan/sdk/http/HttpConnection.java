/*
 * Opens one HttpURLConnection for one url, choosing http or https by scheme, and applies the
 * caller's headers. It optionally sends an encoded form body as POST and returns the response
 * stream only for status 200. request keeps the connection and the response headers in fields, and
 * query and queryWithParams are its entry points. close must come after the returned stream has
 * been read, because it disconnects that same connection. Failures reach the caller as
 * QueryException or IOException.
 */
package com.youzan.sdk.http;

import android.net.Uri;
import android.text.TextUtils;

import com.youzan.sdk.Logger;
import com.youzan.sdk.QueryException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Http Connection
 */
final class HttpConnection {
    private final String url;

    public HttpConnection(String url) {
        this.url = url;
    }

    /**
     * Kept so close can disconnect it once the caller has read the stream; null before request and
     * after close.
     */
    private HttpURLConnection connection = null;
    /**
     * Filled only for a 200 response; stays null when request throws.
     */
    private Map responseHeaders = null;

    /**
     * 执行 http 请求
     *
     * @param hasParams     是否带有参数 (POST, or GET)
     * @param encodedParams 编码后的参数
     * @param headers       附带的请求头
     * @return 相应的 inputStream
     * @throws QueryException url 不合法 or scheme 错误 or HttpConnection 异常, 或者响应的 code 不是 200
     * @throws IOException       exception on get responseCode
     */
    private InputStream request(boolean hasParams, String encodedParams, HashMap headers) throws QueryException, IOException {
        if (getUrl() == null) {
            throw new QueryException(104, "Url Is Null");
        }

        URL url = new URL(getUrl());
        // Any scheme other than http or https, in any letter case, is rejected before headers or a
        // body are touched.
        String scheme = Uri.parse(getUrl()).getScheme();
        if ("https".equalsIgnoreCase(scheme)) {
            connection = (HttpsURLConnection) url.openConnection();
            // setupSsl replaces the static defaults of HttpsURLConnection, so it acts on every
            // https connection created in the process afterwards.
            setupSsl();
            setTimeouts(connection);
        } else if ("http".equalsIgnoreCase(scheme)) {
            connection = (HttpURLConnection) url.openConnection();
            setTimeouts(connection);
        } else {
            throw new QueryException("The scheme of [" + scheme + "] is not support ");
        }

        // Headers must be set before connect, because HttpURLConnection refuses request properties
        // once connected.
        applyHeaders(connection, headers);
        // Without params the method stays at the default GET and no body is written.
        if (hasParams) {
            configurePost(connection);
            // Applied after the caller's headers, so these three values replace any caller header
            // with the same name.
            setDefaultHeaders(connection);
        }
        Logger.debug("http start connection");
        connection.connect();
        if (hasParams) {
            // The body is written after connect and before getResponseCode, since reading the code
            // completes the request; writeParams' result is not checked, so a failed write still
            // goes on to read the response.
            writeParams(connection.getOutputStream(), encodedParams);
        }
        int code = connection.getResponseCode();
        // Only exactly 200 counts; any other status, such as 201 or 404, throws code 103 with the
        // status in the message.
        if (code == HttpURLConnection.HTTP_OK) {
            setResponseHeaders(connection.getHeaderFields());
            return connection.getInputStream();
        }
        throw new QueryException(103, "Connection Failed With Code " + code);
    }

    private void configurePost(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Same values that setTimeouts already applied when the connection was opened.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(8000);
            connection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            // A failure here is only logged; the request continues with whatever settings were
            // applied before it.
            Logger.debug((Object) "Init Http Connection parameter failed, But Not Worry");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyHeaders(HttpURLConnection connection, HashMap headers) {
        if (connection == null || headers == null) {
            return;
        }
        for (Object obj : headers.entrySet()) {
            Map.Entry item = (Map.Entry) obj;
            Object key = item.getKey();
            Object val = item.getValue();
            // Entries with a null key or value are skipped; other values are sent through
            // toString.
            if (key != null && val != null) {
                connection.setRequestProperty(key.toString(), val.toString());
            }
        }
    }

    private void setResponseHeaders(Map map) {
        responseHeaders = map;
    }

    /**
     * write params
     *
     * @param stream 请求返回的 stream
     * @param params 请求参数
     * @return result if params write success
     */
    private boolean writeParams(OutputStream stream, String params) {
        if (stream == null || params == null) {
            return false;
        }
        boolean result = false;
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(stream);
            // Sent as UTF-8 bytes, matching the charset header from setDefaultHeaders.
            os.write(params.getBytes("utf-8"));
            os.flush();

            result = true;
        } catch (Exception e) {
            Logger.debug((Object) "Put Params To OutputStream Failed");
        } finally {
            if (os != null) {
                try {
                    // Closing the buffered wrapper also closes the connection's output stream,
                    // which ends the body before the response code is read.
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private void setDefaultHeaders(HttpURLConnection connection) {
        try {
            // identity asks the server not to compress, so the returned stream is the plain body
            // text.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getUrl() {
        return url;
    }

    private void setTimeouts(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }

        // Values are in milliseconds: 15 s to connect and 8 s between reads.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(8000);
    }

    private void setupSsl() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new SdkTrustManager()}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new SdkHostnameVerifier());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 带有参数的的请求（POST， GET）
     *
     * @param encodedParams 编码后的请求参数
     * @param headers       请求的额外 headers
     * @return 请求流
     * @throws QueryException url 不合法 or scheme 错误 or HttpConnection 异常, 或者响应的 code 不是 200
     * @throws IOException       exception on get responseCode
     */
    public InputStream queryWithParams(String encodedParams, HashMap headers) throws QueryException, IOException {
        // Empty as well as null urls are rejected here with code 104 before any connection is
        // opened.
        if (TextUtils.isEmpty(getUrl())) {
            throw new QueryException(104, "Http Query Stopped With Null URL");
        }
        return request(true, encodedParams, headers);
    }

    /**
     * without query params
     *
     * @param headers headers attached when request
     * @return 返回流
     * @throws QueryException Http 返回不是 200 或者 url 错误
     * @throws IOException       exception on get responseCode
     */
    public InputStream query(HashMap headers) throws QueryException, IOException {
        if (TextUtils.isEmpty(getUrl())) {
            throw new QueryException(104, "Http Query Stopped With Null URL");
        }
        // No body is sent, so any params must already be part of the url.
        return request(false, null, headers);
    }

    public Map getResponseHeaders() {
        return responseHeaders;
    }

    public void close() {
        if (connection != null) {
            // Resetting the field makes a second close do nothing.
            connection.disconnect();
            connection = null;
        }
    }
}
