/*
 * Runs one ApiRequest's HTTP call on an AsyncTask background thread and reports the outcome on the
 * UI thread. doQuery opens an HttpConnection, stores the response headers on the owner, then calls
 * onPrepare and parseResponse. Any failure is recorded as a QueryError on the owner instead of
 * being returned. onPostExecute checks that error first and the result second to pick the
 * callback.
 */
package com.youzan.sdk.http;

import android.os.AsyncTask;

import com.youzan.sdk.Logger;
import com.youzan.sdk.QueryException;

import java.io.InputStream;

/**
 * 查询任务
 */
final class QueryTask extends AsyncTask {
    private final ResponseCallback callback;
    private final ApiRequest owner;
    private final boolean withParams;

    QueryTask(ApiRequest query, ResponseCallback callback, boolean withParams) {
        this.owner = query;
        this.callback = callback;
        this.withParams = withParams;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute} by the
     * caller of this task.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates on the UI thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because ApiRequest.sendQuery always passes a String array to execute.
        return doQuery((String[]) params);
    }

    /**
     * 耗时操作
     *
     * @param queries 请求 url，以及可选的编码后参数
     * @return 格式化后的相应内容
     */
    protected Object doQuery(String... queries) {
        Logger.debug("http query is on background");
        Object result = null;
        if (queries != null && queries.length > 0) {
            HttpConnection connection = new HttpConnection(queries[0]);
            try {
                Logger.debug("start http query");
                // queries[1] is the encoded body; if withParams is true but only a url was given,
                // null is passed and writeParams writes nothing.
                InputStream stream = withParams ? connection.queryWithParams(queries.length > 1 ? queries[1] : null, owner.getHeaders()) : connection.query(owner.getHeaders());
                Logger.debug("get http stream");
                if (stream != null) {
                    owner.setResponseHeaders(connection.getResponseHeaders());
                    owner.onPrepare();
                    // Parsing happens before the finally block closes the connection, because the
                    // stream belongs to that connection.
                    result = owner.parseResponse(stream);
                }
            } catch (QueryException qe) {
                // The exception's own code and message replace any earlier error on the owner.
                owner.setError(new QueryError(qe.getCode(), qe.getMsg()));
            } catch (Exception e) {
                e.printStackTrace();

                Logger.debug("UNKNOWN ERROR, CHECK LOGCAT INFO TO JUDGE");
                // if other Exception or error not subclass of {@link QueryException}
                // set an unknown error
                if (owner.getError() == null) {
                    owner.setError(new QueryError(100, "UNKNOWN ERROR"));
                }
            } finally {
                // Runs on every path inside this block, including a parse failure, so the
                // connection is released.
                connection.close();
            }
        }

        return result;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * <p/>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param o The result of the operation computed by {@link #doQuery(String...)}.
     */
    @Override
    protected void onPostExecute(Object o) {
        Logger.debug("http query finished");
        if (callback != null) {
            // An error wins even over a parsed result; with no error, a null result, for example
            // when no url was passed, becomes code 101.
            if (owner.getError() == null) {
                if (o != null) {
                    callback.onSuccess(o);
                } else {
                    callback.onError(new QueryError(101, "Http query Raw Response Is Null"));
                }
            } else {
                callback.onError(owner.getError());
            }
        } else {
            Logger.warn("response callback is null");
        }
    }
}
