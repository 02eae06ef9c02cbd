// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

/** App-wide settings (HomeApi.getAppSettings): the H5 pages live under h5/ on this host. */
object CommonRoutes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        get("api/v1/common/h5/blink") { call -> ok(mapOf("Path" to "http://${call.header("Host")}/h5/")) }
    }
}
