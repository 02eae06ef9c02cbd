/*
 * Times each request that passes through the OkHttp chain and reports the method, URL and either
 * the status code or the exception to an optional listener. isInfo follows Response.isSuccessful,
 * so a 404 response is reported with isInfo false. An IOException is reported and then rethrown,
 * so the rest of the chain still sees the failure.
 */
package lib.util.net.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络日志拦截器：每个请求结束时把方法、地址、状态码和耗时交给监听器。
 */
public class LogInterceptor implements Interceptor {

    public interface LogListener {
        /**
         * @param time   耗时（毫秒）
         * @param isInfo 成功响应为 true，失败或异常为 false
         */
        void onLog(long time, boolean isInfo, String message);
    }

    private volatile LogListener logListener;

    public void setLogListener(LogListener listener) {
        this.logListener = listener;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            log(start, response.isSuccessful(), request.method() + " " + request.url() + " -> " + response.code());
            return response;
        } catch (IOException e) {
            log(start, false, request.method() + " " + request.url() + " -> " + e);
            throw e;
        }
    }

    private void log(long start, boolean isInfo, String message) {
        // The volatile field is read once, so a concurrent setLogListener(null) cannot clear it
        // between the null check and the call.
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(System.currentTimeMillis() - start, isInfo, message);
        }
    }
}
