/*
 * Bridges an OkHttp call into the BaseObserver callbacks. Transport failures, HTTP errors, a
 * missing body, accepted results and rejected results each go to their own handler. The call is
 * kept for isCancelled, and a cancelled call produces no callback.
 */
package app.lib.net.request.support;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.BaseObserver;
import net.jalvovia.HttpBodyUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 的 {@link Callback}：响应体由 parseBody 解析，再经 BaseObserver 回调结果，
 * 与 {@link app.request.retrofit.RetrofitCallback} 同一流程。
 */
public abstract class ResultHandler<T> extends BaseObserver<T> implements Callback {
    private Call call;

    public ResultHandler() {}
    public ResultHandler(int flags) { super(flags); }

    /** 解析成功后、回调结果前调用 */
    public abstract void onData(@NonNull ResponseBody body, @Nullable T t) throws Throwable;

    public abstract T parseBody(String body);

    @Override
    public boolean isCancelled() {
        return call != null && call.isCanceled();
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Stored before the check, so isCancelled reflects this call from the first callback on.
        this.call = call;
        if (call.isCanceled()) return;
        handleError(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        this.call = call;
        if (call.isCanceled()) return;
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            onFailure2(response.code(), response.message());
        } else if (body == null) {
            handleNullData();
        } else {
            try {
                T t = parseBody(HttpBodyUtils.readBodyString(body));
                if (handleResponse(t)) {
                    onData(body, t);
                    runAsync(() -> onResult(true, result));
                } else {
                    // When handleResponse rejects the parsed value, the inherited result supplies
                    // the code and message.
                    onFailure2(result.getCode(), result.getMessage());
                }
            } catch (Throwable e) {
                // Exceptions from reading the body, parseBody or onData go to handleError, not to
                // onFailure2.
                handleError(e);
            }
        }
        // Closes the response after the handlers above have returned.
        response.close();
    }
}
