/*
 * Builds and caches Retrofit service instances, and on first use also builds a shared OkHttpClient
 * and stores it in HttpClientHolder. Each uncached service gets its own client from
 * createHttpClient, the shared Gson converter, and a base URL that PathResolver resolves from the
 * interface's HostName annotation. In debuggable builds, createHttpClient adds a logging
 * interceptor, and in debug mode it can add an HTTP proxy read from configuration keys.
 */
package app.network.config

import com.mivarex.store.common.data.HostName
import okhttp3.OkHttpClient
import app.callback.PathResolver
import app.context.ModuleHub
import app.dispatch.AppLogger
import gson.GsonDataParser
import lib.util.net.http.HttpClientHolder
import net.jalvovia.SslUtils
import lib.util.net.interceptor.LogInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.regex.Pattern

object ApiServiceFactory {

    /**
     * Configuration keys for host base URLs, meant to be resolved through PathResolver.
     */
    const val HOST_STORE_KEY = "CONFIG_HOST_STORE"
    const val HOST_HTML_KEY = "CONFIG_HOST_HTML"

    /**
     * Keys that PathResolver resolves to the debug proxy host and port.
     */
    const val PROXY_HOST_KEY = "CONFIG_PROXY_HOST"
    const val PROXY_PORT_KEY = "CONFIG_PROXY_PORT"

    private val gsonConverterFactory: GsonConverterFactory =
        GsonConverterFactory.create(GsonDataParser.getInstance().gson)

    init {
        val pathResolver = ModuleHub.getService(PathResolver::class.java)
        val httpClient = createHttpClient(pathResolver)
        HttpClientHolder.setClient(httpClient)
    }

    private fun isValidProxyAddress(ipAddress: String?, port: Int = 8080): Boolean {
        if (port < 1000 || port > 9999) {
            return false
        }
        if (ipAddress == null || ipAddress.length < 7 || ipAddress.length > 15) {
            return false
        }

        // Each octet must be 0 to 255 with no leading zeros, and the first octet must not be 0.
        return Pattern.matches(
            "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$",
            ipAddress
        )
    }

    private fun createHttpClient(pathResolver: PathResolver?): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Debug builds log traffic and may route it through a configured HTTP proxy
        if (ModuleHub.isDebuggable()) {
            SslUtils.applyTrustAllSsl(builder)
            val interceptor = LogInterceptor()
            interceptor.setLogListener { time, isInfo, message -> logMessage(time, isInfo, message) }
            builder.addInterceptor(interceptor)

            if (ModuleHub.isDebugMode()) {
                // A missing resolver or value gives host "" and port "8888"; the empty host then
                // fails validation, so no proxy is set.
                val proxyHost = pathResolver?.resolvePath(PROXY_HOST_KEY) ?: ""
                val proxyPort = pathResolver?.resolvePath(PROXY_PORT_KEY) ?: "8888"
                // toInt throws NumberFormatException if the configured port is not numeric.
                val port = proxyPort.toInt()
                if (isValidProxyAddress(proxyHost, port)) {
                    builder.proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(proxyHost, port)))
                }
            }
        }
        // dispatchEvent gets the builder before build(), so any changes it makes to the builder
        // are part of the returned client.
        ModuleHub.dispatchEvent(builder)
        return builder.build()
    }

    private fun logMessage(time: Long, isInfo: Boolean, message: String) {
        if (isInfo) {
            AppLogger.info(message)
        } else {
            AppLogger.error(message)
        }
    }

    /**
     * Keyed by the resolved service class; guarded only by getService's lock.
     */
    private val serviceCache = HashMap<Class<*>, Any?>()

    /**
     * On a cache miss, this builds a new OkHttpClient, so each service interface has its own
     * client.
     */
    @Synchronized
    fun <T> getService(targetClass: Class<T>): T {
        val newClazz = ModuleHub.getService(targetClass.javaClass) ?: targetClass
        var service = serviceCache[newClazz]
        if (service == null) {
            val pathResolver = ModuleHub.getService(PathResolver::class.java)
            val builder = Retrofit.Builder()
                .addConverterFactory(gsonConverterFactory)
                .client(createHttpClient(pathResolver))
            // The base URL is looked up by the host key named on the service interface
            val hostName = newClazz.getAnnotation(HostName::class.java)?.name ?: ""
            // With no resolver or no matching value, the base URL is "", which Retrofit's baseUrl
            // rejects by throwing.
            val baseUrl = pathResolver?.resolvePath(hostName) ?: ""
            builder.baseUrl(baseUrl)
            service = builder.build().create(newClazz)
            serviceCache[newClazz] = service
        }
        return service as T
    }

    /**
     * Cleared services are rebuilt on the next getService, which reads host and proxy settings
     * again.
     */
    fun clearCache() {
        serviceCache.clear()
    }
}
