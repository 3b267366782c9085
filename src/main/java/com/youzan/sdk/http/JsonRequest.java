/*
 * Sets the User-agent header on every send and reads the response as a JSON envelope of code, msg
 * and data, passing only data to the subclass.
 */
package com.youzan.sdk.http;

import com.youzan.sdk.QueryException;
import com.youzan.sdk.core.host.MainHostActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 请求
 */
public abstract class JsonRequest extends StringRequest {

    @Override
    protected void sendQuery(ResponseCallback callback, boolean withParams) {
        putHeader("User-agent", MainHostActivity.getInstance().getUserAgent());
        super.sendQuery(callback, withParams);
    }

    @Override
    protected Object parseBody(String body) throws QueryException, JSONException {
        // Malformed text throws JSONException, which StringRequest turns into "Json parse error".
        JSONObject response = new JSONObject(body);

        int code = response.optInt("code");
        String msg = response.optString("msg");
        JSONObject data = response.optJSONObject("data");
        // Missing fields fall back to 0 and "", so {"code":5,"msg":"bad"} with no data object
        // throws QueryException(5, "bad").
        if (data == null) {
            throw new QueryException(code, msg);
        }

        return parseData(data);
    }

    /**
     * Business protocol parse {@link JSONObject}
     * @param json 响应中的 data {@link JSONObject}
     * @return 业务数据
     * @throws QueryException 处理出现异常
     */
    protected abstract Object parseData(JSONObject json) throws QueryException;
}
