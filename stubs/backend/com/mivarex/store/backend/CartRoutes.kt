// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonObject
import com.mivarex.store.backend.GoodsRoutes.sku
import com.mivarex.store.backend.GoodsRoutes.stock

/**
 * The signed-in user's cart (ShopApi cart endpoints): a line per SKU code with its count, which
 * together stays within the SKU's stock.
 */
object CartRoutes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/cart/add") { call ->
            val user = user(call) ?: return@post fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            val req = call.json()
            val (_, sku) = sku(req["SkuCode"]?.asString) ?: return@post fail(StoreBackend.NOT_FOUND, "商品不存在")
            val cart = state.carts.getOrPut(user) { ArrayList() }
            val line = cart.find { it["SkuCode"] == sku["SkuCode"] }
            val count = (line?.get("Count")?.asInt ?: 0) + (req["Count"]?.asInt ?: 1)
            if (count > stock(sku)) return@post fail(GoodsRoutes.OUT_OF_STOCK, "库存不足")
            (line ?: JsonObject().also { cart.add(it) }).apply {
                add("SkuCode", sku["SkuCode"])
                add("SkuId", sku["SkuId"])
                addProperty("Count", count)
            }
            ok(null)
        }
        get("api/v1/cart/count") { call ->
            val user = user(call) ?: return@get fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            ok(state.carts[user].orEmpty().sumOf { it["Count"].asInt })
        }
    }
}
