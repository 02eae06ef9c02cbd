package network.params;

import org.json.JSONException;
import org.json.JSONObject;

import callback.RequestBuilder2;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数，构建为 JSON 请求体
 */
public class RequestParams implements RequestBuilder2 {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final JSONObject params;

    private RequestParams(JSONObject params) {
        this.params = params;
    }

    public static RequestParams builder() {
        return new RequestParams(new JSONObject());
    }

    public static RequestParams create(JSONObject params) {
        return new RequestParams(params);
    }

    @Override
    public RequestParams addParam(String field, Object value) {
        try {
            params.put(field, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public RequestParams add(String field, Object value) {
        return addParam(field, value);
    }

    @Override
    public RequestBody build() {
        return RequestBody.create(params.toString(), JSON);
    }
}
