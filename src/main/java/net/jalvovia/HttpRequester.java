/*
 * Sends POST requests and GET downloads straight to a URL through OkHttp and fills a
 * ResultConsumer with the HTTP status and message. On an IOException the consumer gets -1 and the
 * exception message instead. Both paths get their client from client(), which prefers the one in
 * HttpClientHolder and otherwise builds a fallback once. Both read responses through read(), which
 * either buffers the body as text or streams it into a content Uri. request can block on the
 * calling thread or enqueue and post its callback to the main thread; download always enqueues and
 * calls back on OkHttp's worker thread.
 */
package net.jalvovia;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import app.callback.ProgressListener;
import app.callback.Result;
import app.callback.ResultCallback;
import app.context.ModuleHub;
import lib.util.net.http.HttpClientHolder;
import network.util.ResultConsumer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 直接访问 URL 的请求与下载（不经 Retrofit），用全局 OkHttpClient。
 * 结果的 code 为 HTTP 状态码（网络错误为 -1），data 为响应文本或下载到的 Uri。
 */
public class HttpRequester {

    /**
     * Created only when HttpClientHolder has no client, and kept so the fallback is not rebuilt on
     * each call.
     */
    private static OkHttpClient defaultClient;

    /**
     * synchronized so that two first callers cannot each create a fallback; a client set in the
     * holder later wins from the next call on.
     */
    private static synchronized OkHttpClient client() {
        OkHttpClient client = HttpClientHolder.getClient();
        if (client != null) {
            return client;
        }
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    /**
     * POST 请求。async 为 true 时在后台执行并在主线程回调，否则在当前线程执行并回调。
     */
    public static void request(String url, RequestBody body, Map<String, String> headers, int flags,
                               ResultCallback<Result<String>> callback, ProgressListener progress, boolean async) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Call call = client().newCall(builder.build());
        // In blocking mode, execute runs on the caller's thread and so does the callback;
        // try-with-resources closes the response after read has consumed it.
        if (!async) {
            ResultConsumer<String> result = new ResultConsumer<>();
            try (Response response = call.execute()) {
                callback.onResult(read(response, result, null, progress, null), result);
            } catch (IOException e) {
                // Any code and message that read set before throwing are overwritten here with -1
                // and the exception message.
                callback.onResult(false, failure(result, e));
            }
            return;
        }
        // OkHttp runs these callbacks on its own thread, so both outcomes are re-posted with
        // ModuleHub.runOnMainThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResultConsumer<String> result = failure(new ResultConsumer<>(), e);
                ModuleHub.runOnMainThread(() -> callback.onResult(false, result));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResultConsumer<String> result = new ResultConsumer<>();
                boolean success;
                // The response is closed here, before the main-thread post, so the callback only
                // receives the already filled result.
                try (Response r = response) {
                    success = read(r, result, null, progress, null);
                } catch (IOException e) {
                    success = false;
                    failure(result, e);
                }
                // The lambda cannot capture success because it is assigned in two branches, so it
                // is copied into an effectively final local.
                boolean ret = success;
                ModuleHub.runOnMainThread(() -> callback.onResult(ret, result));
            }
        });
    }

    /**
     * GET url 并写入 target，在后台线程报告进度 (total, current, extra) 与结果。
     */
    public static void download(String url, Uri target, Map<String, String> headers, int flags,
                                ResultCallback<Result<String>> callback, ProgressListener progress, Object extra) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // There is no main-thread hop here, so both the progress calls and the callback run on
        // OkHttp's background thread.
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(false, failure(new ResultConsumer<>(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResultConsumer<String> result = new ResultConsumer<>();
                boolean success;
                try (Response r = response) {
                    success = read(r, result, target, progress, extra);
                } catch (IOException e) {
                    success = false;
                    failure(result, e);
                }
                callback.onResult(success, result);
            }
        });
    }

    /** 读响应：target 为空时读成文本，否则写入 target */
    private static boolean read(Response response, ResultConsumer<String> result, Uri target,
                                ProgressListener progress, Object extra) throws IOException {
        // Code and message are recorded before the success check, so a 404 still reaches the
        // caller with its code while data stays null.
        result.setCode(response.code());
        result.setMessage(response.message());
        ResponseBody body = response.body();
        // Only 2xx responses that have a body go on; any other response returns false without
        // reading the body.
        if (!response.isSuccessful() || body == null) {
            return false;
        }
        if (target == null) {
            // body.string() reads the whole body into memory, so the text path holds the full
            // response at once.
            result.setData(body.string());
            return true;
        }
        // contentLength is -1 when the server sends no length, and that -1 is then passed as total
        // in every progress call.
        long total = body.contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream();
             OutputStream out = ModuleHub.getContext().getContentResolver().openOutputStream(target)) {
            // openOutputStream can return null; throwing turns that case into the failure path, so
            // the result ends up with code -1.
            if (out == null) {
                throw new IOException("cannot write " + target);
            }
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                // Progress fires after each read of up to 8192 bytes; if every read fills the
                // buffer, a 20000-byte body gives calls with current 8192, 16384 and 20000.
                current += n;
                if (progress != null) {
                    progress.onProgress(total, current, extra);
                }
            }
        }
        // On success, data holds the target Uri as a string, not the downloaded content.
        result.setData(target.toString());
        return true;
    }

    /**
     * Returns the same object so callers can create, fill and pass it in a single expression.
     */
    private static ResultConsumer<String> failure(ResultConsumer<String> result, IOException e) {
        result.setCode(-1);
        result.setMessage(e.getMessage());
        return result;
    }
}
