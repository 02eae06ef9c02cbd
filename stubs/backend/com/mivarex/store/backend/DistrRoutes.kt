// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

/**
 * Distribution attribution (HomeApi.logDistribution): each logged DistrId and RouteUrl is kept in the
 * run's state.
 */
object DistrRoutes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/distr/log") { call ->
            state.distrLogs.add(call.json())
            ok(null)
        }
    }
}
