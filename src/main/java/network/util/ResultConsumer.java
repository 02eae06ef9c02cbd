/*
 * Mutable Result that callers fill through the setters before handing it on.
 */
package network.util;

import app.callback.Result;

/**
 * 可修改的请求结果，由 BaseObserver 逐项填写后回调。
 */
public class ResultConsumer<T> implements Result<T> {
    private int code;
    private String message;
    private T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /** 成功码：业务 0 或 HTTP 200 */
    @Override
    public boolean isSuccess() {
        // Both 0 and 200 count as success, so -1 or 404 fail; an instance whose code was never set
        // also reports success, because code defaults to 0.
        return code == 0 || code == 200;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
