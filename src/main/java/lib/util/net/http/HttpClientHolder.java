/*
 * Holds one process-wide OkHttpClient in a volatile field; getClient returns null until setClient
 * is called.
 */
package lib.util.net.http;

import okhttp3.OkHttpClient;

/**
 * 全局共用的 OkHttpClient，由 ApiServiceFactory 设置。
 */
public final class HttpClientHolder {
    private static volatile OkHttpClient client;

    private HttpClientHolder() {}

    public static void setClient(OkHttpClient httpClient) {
        client = httpClient;
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
