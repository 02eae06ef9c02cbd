// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonObject
import com.mivarex.store.backend.GoodsRoutes.goods
import com.mivarex.store.backend.GoodsRoutes.listItem
import com.mivarex.store.backend.GoodsRoutes.price
import com.mivarex.store.backend.GoodsRoutes.sku
import com.mivarex.store.backend.GoodsRoutes.skuRow
import com.mivarex.store.backend.GoodsRoutes.skus
import com.mivarex.store.backend.GoodsRoutes.stock
import java.math.BigDecimal

/**
 * The cart tab over the lines CartRoutes adds (state.carts): the list, where a line of goods the
 * catalogue marks "OffSale" is expired; edits (Operate 1 count, 2 another SKU, 3 delete) within
 * stock, each answering the total of the selected lines (request Skus) at the cart's counts, in
 * cents; clearing the expired lines; and the recommended goods.
 */
object CartTabRoutes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        get("api/v1/cart/list") { call ->
            val user = user(call) ?: return@get fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            val lines = state.carts[user].orEmpty().map { line ->
                val (goods, sku) = sku(line["SkuCode"].asString)!!
                mapOf("SkuInfo" to skuRow(goods, sku).apply {
                    add("Count", line["Count"])
                    addProperty("IsSingle", skus(goods).size == 1)
                    addProperty("IsFailure", offSale(goods))
                })
            }
            ok(mapOf("Total" to lines.size, "Skus" to lines))
        }
        post("api/v1/cart/edit") { call ->
            val user = user(call) ?: return@post fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            val req = call.json()
            val cart = state.carts.getOrPut(user) { ArrayList() }
            val edit = req.getAsJsonObject("Cart")
            val line = cart.find { it["SkuCode"] == edit["SkuCode"] }
            when (req["Operate"].asInt) {
                1, 2 -> {
                    line ?: return@post fail(StoreBackend.NOT_FOUND, "商品不在购物车中")
                    val code = edit["NewSkuCode"]?.takeIf { !it.isJsonNull } ?: edit["SkuCode"]
                    val (_, sku) = sku(code.asString) ?: return@post fail(StoreBackend.NOT_FOUND, "商品不存在")
                    // 换规格时并入新规格已有的一行
                    val into = cart.find { it !== line && it["SkuCode"] == code }
                    val count = edit["Count"].asInt + (into?.get("Count")?.asInt ?: 0)
                    if (count > stock(sku)) return@post fail(GoodsRoutes.OUT_OF_STOCK, "库存不足，最多可买${stock(sku)}件")
                    cart.remove(into)
                    line.add("SkuCode", code)
                    line.add("SkuId", sku["SkuId"])
                    line.addProperty("Count", count)
                }
                3 -> cart.removeAll { it["SkuCode"] in edit.getAsJsonArray("SkuCodes") }
            }
            val total = req.getAsJsonArray("Skus").mapNotNull { s -> cart.find { it["SkuCode"] == s.asJsonObject["SkuCode"] } }
                .sumOf { selected ->
                    val (goods, sku) = sku(selected["SkuCode"].asString)!!
                    if (offSale(goods)) BigDecimal.ZERO else price(sku) * selected["Count"].asBigDecimal
                }.movePointRight(2)
            ok(mapOf("TotalOrderAmount" to total, "TotalPayAmount" to total))
        }
        post("api/v1/cart/clear/failure") { call ->
            val user = user(call) ?: return@post fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            state.carts[user]?.removeIf { offSale(sku(it["SkuCode"].asString)!!.first) }
            ok(null)
        }
        post("api/v1/recommend/list") { call ->
            val list = goods().filter { !offSale(it) }.map { listItem(it) }
            ok(mapOf("Title" to "为你推荐", "List" to GoodsRoutes.page(list, call.json()), "Total" to list.size))
        }
    }

    private fun offSale(goods: JsonObject) = goods["OffSale"]?.asBoolean == true
}
