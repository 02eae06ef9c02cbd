/*
 * Collects named parameters and serialises them with GsonDataParser into a request body typed as
 * application/json. create copies each top-level key of a JSONObject, and add simply forwards to
 * addParam.
 */
package network.params;

import callback.RequestBuilder2;
import gson.GsonDataParser;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 以 JSON 对象作为请求体的参数构建器。
 */
public class RequestParams implements RequestBuilder2 {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * A LinkedHashMap keeps the JSON keys in the order they were first added; a repeated field
     * keeps its first position but takes the new value.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static RequestParams builder() {
        return new RequestParams();
    }

    /** 以 JSON 对象的各字段为参数 */
    public static RequestParams create(JSONObject json) {
        RequestParams ret = new RequestParams();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            ret.params.put(key, json.opt(key));
        }
        return ret;
    }

    @Override
    public RequestParams addParam(String field, Object value) {
        params.put(field, value);
        return this;
    }

    public RequestParams add(String field, Object value) {
        return addParam(field, value);
    }

    @Override
    public RequestBody build() {
        return RequestBody.create(GsonDataParser.getInstance().toJson(params), JSON);
    }
}
