// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.mivarex.store.backend.AdRoutes.liveAds

/**
 * The mine tab (HomeApi.getProfile) for the user of the token: the user, the order counts from this
 * run's orders and the profile banner. Orders are never paid here (the payment stand-ins answer
 * unpaid), so every order counts as unpaid.
 */
object ProfileRoutes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        get("api/v1/profile") { call ->
            val user = user(call) ?: return@get fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            val orders = state.orders[user].orEmpty()
            ok(mapOf("UserInfo" to mapOf("NickName" to user),
                "OrderInfo" to mapOf("Unpaid" to orders.size, "Paid" to 0, "Shipped" to 0, "Unevaluated" to 0, "AfterSale" to 0),
                "BannerAd" to liveAds(call, "profile/banner")))
        }
    }
}
