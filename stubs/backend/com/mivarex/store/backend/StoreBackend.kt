// Stand-in for the shop backend (the host of CONFIG_HOST_STORE): a small HTTP server on loopback,
// started by the tests and the start example. Its endpoints compute their answers from
// catalogue.json (stubs/backend) and the per-run state below.
package com.mivarex.store.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * One area's endpoints. A class of this package named `...Routes` that implements it (a Kotlin
 * object, or a class with a no-arg constructor) is found and registered by every StoreBackend.
 */
interface Routes {
    fun register(backend: StoreBackend)
}

/** An answer: HTTP status and JSON body (or another type of text, e.g. an H5 page). */
class Answer(val status: Int, val json: String, val contentType: String = "application/json; charset=utf-8")

/** Per-run state, each map keyed by user. Rows are JSON objects, like the catalogue's. */
class BackendState {
    val carts = HashMap<String, MutableList<JsonObject>>()
    val couponsTaken = HashMap<String, MutableList<JsonObject>>()
    val addresses = HashMap<String, MutableList<JsonObject>>()
    val orders = HashMap<String, MutableList<JsonObject>>()
    /** token -> user id, filled by the login exchange */
    val tokens = HashMap<String, String>()
    /** api/v1/distr/log requests ({DistrId, RouteUrl}) */
    val distrLogs = ArrayList<JsonObject>()
}

/** A request as the routes see it. */
class BackendCall(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    private val headers: Map<String, List<String>>,
    val body: String,
    private val gson: Gson,
) {
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value?.firstOrNull()

    /** The JSON body as an object (empty when there is no body). */
    fun json(): JsonObject = gson.fromJson(body, JsonObject::class.java) ?: JsonObject()

    fun <T> body(type: Class<T>): T = gson.fromJson(body, type)
}

class StoreBackend {
    val gson = Gson()
    val catalogue: JsonObject = gson.fromJson(catalogueFile().readText(), JsonObject::class.java)
    val state = BackendState()

    private class Route(val method: String, val parts: List<String>, val handler: (BackendCall) -> Answer)

    private val routes = ArrayList<Route>()
    private var server: HttpServer? = null

    init {
        findRoutes().forEach { it.register(this) }
    }

    /** e.g. http://127.0.0.1:41234/ */
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/"

    fun start(port: Int = 0): StoreBackend {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { answer(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Registers (or replaces) a route; a `{name}` segment matches any one segment. */
    fun route(method: String, path: String, handler: (BackendCall) -> Answer) {
        val parts = split(path)
        routes.removeAll { it.method == method && it.parts == parts }
        routes.add(Route(method, parts, handler))
    }

    fun get(path: String, handler: (BackendCall) -> Answer) = route("GET", path, handler)

    fun post(path: String, handler: (BackendCall) -> Answer) = route("POST", path, handler)

    /** ApiResultBean with Code 0. */
    fun ok(data: Any?): Answer = Answer(200, gson.toJson(mapOf("Code" to 0, "Message" to "success", "Data" to data)))

    /** ApiResultBean refusing with an error code (e.g. [NOT_FOUND]). */
    /** The user the app's "Token" header stands for, or null when it sends none or an unknown one. */
    fun user(call: BackendCall): String? = call.header("Token")?.let { state.tokens[it] }

    fun fail(code: Int, message: String): Answer = Answer(200, gson.toJson(mapOf("Code" to code, "Message" to message)))

    private fun answer(exchange: HttpExchange) {
        val answer = try {
            dispatch(exchange)
        } catch (e: Exception) {
            e.printStackTrace()
            Answer(500, gson.toJson(mapOf("error" to e.toString())))
        }
        val bytes = answer.json.toByteArray()
        exchange.responseHeaders.set("Content-Type", answer.contentType)
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(exchange: HttpExchange): Answer {
        val parts = split(exchange.requestURI.rawPath).map { decode(it) }
        for (route in routes) {
            val params = match(route, exchange.requestMethod, parts) ?: continue
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
            val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            return route.handler(BackendCall(exchange.requestMethod, parts.joinToString("/"), params, query,
                exchange.requestHeaders, body, gson))
        }
        return Answer(404, gson.toJson(mapOf("error" to "no route for ${exchange.requestMethod} ${exchange.requestURI}")))
    }

    private fun match(route: Route, method: String, parts: List<String>): Map<String, String>? {
        if (route.method != method || route.parts.size != parts.size) return null
        val params = HashMap<String, String>()
        route.parts.forEachIndexed { i, part ->
            if (part.startsWith("{")) params[part.trim('{', '}')] = parts[i] else if (part != parts[i]) return null
        }
        return params
    }

    private fun split(path: String) = path.trim('/').split('/')

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun catalogueFile() = File(System.getProperty("basedir", "."), "stubs/backend/catalogue.json")

    /** Every `...Routes` class compiled into this package. */
    private fun findRoutes(): List<Routes> {
        val pkg = Routes::class.java.name.substringBeforeLast('.')
        return Routes::class.java.classLoader.getResources(pkg.replace('.', '/')).toList()
            .filter { it.protocol == "file" }
            .flatMap { File(it.toURI()).list().orEmpty().filter { n -> n.endsWith("Routes.class") } }
            .sorted()
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
            .filter { Routes::class.java.isAssignableFrom(it) && !it.isInterface }
            .map { cls -> (runCatching { cls.getField("INSTANCE").get(null) }.getOrNull() ?: cls.getDeclaredConstructor().newInstance()) as Routes }
    }

    companion object {
        /** Refusal codes in ApiResultBean.Code (0 is success; the app reads 401 as "log in"). */
        const val NOT_FOUND = 404
    }
}
