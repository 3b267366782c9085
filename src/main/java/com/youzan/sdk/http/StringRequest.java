/*
 * Reads the whole response stream into one string and passes it to the subclass's parseBody. Empty
 * bodies and JSON parse failures become QueryException, and the stream is closed in every case.
 */
package com.youzan.sdk.http;

import com.youzan.sdk.QueryException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;

/**
 * 文本类型请求
 * 格式化数据为 JSON 或者错误
 */
public abstract class StringRequest extends ApiRequest {
    private String charset = "utf-8";

    /**
     * @param inputStream request response raw input stream
     * @return parsed data
     * @throws QueryException error parsing raw input stream
     */
    @Override
    protected Object parseResponse(InputStream inputStream) throws QueryException {
        if (inputStream == null) {
            throw new QueryException("Input Stream Is Null On Read Byte From Input Stream");
        }
        try {
            // The \A delimiter matches only at the start of input, so next returns the entire
            // stream as one token.
            Scanner s = new Scanner(inputStream).useDelimiter("\\A");
            if (s.hasNext()) {
                String data = s.next();
                return parseBody(data);
            } else {
                // An empty body yields no token, so it is reported as an error rather than passed
                // on as an empty string.
                throw new QueryException("String stream is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new QueryException("Json parse error");
        } finally {
            try {
                // Closed here, before QueryTask disconnects the connection in its finally block.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A JSONException thrown here becomes QueryException "Json parse error"; any other runtime
     * exception reaches QueryTask and becomes code 100.
     */
    protected abstract Object parseBody(String data) throws QueryException, JSONException;
}
