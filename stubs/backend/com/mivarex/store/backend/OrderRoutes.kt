// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonObject
import com.mivarex.store.backend.CouponRoutes.coupons
import com.mivarex.store.backend.CouponRoutes.inScope
import com.mivarex.store.backend.GoodsRoutes.sku
import com.mivarex.store.backend.GoodsRoutes.skuRow
import com.mivarex.store.backend.GoodsRoutes.stock
import java.math.BigDecimal

/**
 * Settlement, amount and order submit (ShopApi order endpoints). Goods are priced as the detail
 * shows them; a coupon applies to its in-scope goods outside seckill (activity type 1). With no
 * coupon asked for, the best usable one is chosen; CouponUserId 0 means none. Shipping is 10 below
 * 99 yuan. Submitting needs a consignee, takes the stock, uses the coupon and empties the bought
 * cart lines.
 */
object OrderRoutes : Routes {
    private class Settlement(val lines: List<Pair<JsonObject, JsonObject>>, val total: BigDecimal, val couponUserId: Long, val coupon: BigDecimal) {
        val shipFee: BigDecimal = if (total < BigDecimal(99)) BigDecimal(10) else BigDecimal.ZERO
        val pay: BigDecimal = total - coupon + shipFee
    }

    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/order/settlement/info") { call ->
            settle(call) { s ->
                ok(amounts(s) + mapOf("CouponUserId" to s.couponUserId, "Sku" to s.lines.map { (row, line) ->
                    skuRow(sku(row["SkuCode"].asString)!!.first, row).apply { add("Num", line["Num"]) }
                }))
            }
        }
        post("api/v1/order/amount/calculation") { call -> settle(call) { ok(amounts(it)) } }
        post("api/v1/order/submit") { call ->
            val user = user(call) ?: return@post fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            val req = call.json()
            if (req["ConsigneeName"]?.isJsonNull != false || req["ConsigneeAddress"]?.isJsonNull != false) return@post fail(400, "请选择收货地址")
            settle(call) { s ->
                val asked = req["CouponUserId"]?.takeIf { !it.isJsonNull }?.asLong ?: 0
                if (asked > 0 && s.couponUserId != asked) return@settle fail(CouponRoutes.ENDED, "优惠券不可用")
                state.couponsTaken[user].orEmpty().find { it["CouponUserId"].asLong == s.couponUserId }?.addProperty("Used", true)
                val orders = state.orders.getOrPut(user) { ArrayList() }
                val id = state.orders.values.sumOf { it.size } + 1L
                orders.add(JsonObject().apply {
                    addProperty("OrderId", id)
                    addProperty("OrderCode", "SO%08d".format(id))
                    add("Sku", req["Sku"])
                    addProperty("PayAmount", s.pay)
                })
                if (req["From"]?.asInt == 2) state.carts[user]?.removeIf { line -> s.lines.any { it.first["SkuCode"] == line["SkuCode"] } }
                ok(mapOf("OrderId" to id, "OrderCode" to orders.last()["OrderCode"].asString))
            }
        }
    }

    private fun amounts(s: Settlement) = mapOf("TotalOrderAmount" to s.total, "CouponAmount" to s.coupon, "ShipFee" to s.shipFee, "TotalPayAmount" to s.pay)

    /** Prices the request's goods and its coupon, refusing unknown goods and counts over stock. */
    private fun StoreBackend.settle(call: BackendCall, answer: (Settlement) -> Answer): Answer {
        val req = call.json()
        val lines = req.getAsJsonArray("Sku")?.map { it.asJsonObject }.orEmpty()
        if (lines.isEmpty()) return fail(400, "请选择商品")
        val rows = lines.map { line -> (sku(line["SkuCode"]?.asString) ?: return fail(StoreBackend.NOT_FOUND, "商品不存在")) to line }
        rows.forEach { (pair, line) -> if (line["Num"].asInt > stock(pair.second)) return fail(GoodsRoutes.OUT_OF_STOCK, "库存不足") }
        val amount = rows.map { (pair, line) -> GoodsRoutes.price(pair.second) * BigDecimal(line["Num"].asInt) }
        val total = amount.fold(BigDecimal.ZERO, BigDecimal::add)
        // what each taken coupon takes off, when usable on these goods
        val offs = user(call)?.let { state.couponsTaken[it] }.orEmpty().mapNotNull { row ->
            val coupon = coupons().first { it["CouponId"] == row["CouponId"] }
            val eligible = rows.indices.filter { i ->
                val (goods, sku) = rows[i].first
                inScope(coupon, goods, sku) && GoodsRoutes.activity(sku)?.get("ActivityType")?.asInt != 1
            }.fold(BigDecimal.ZERO) { sum, i -> sum + amount[i] }
            if (eligible.signum() > 0 && CouponRoutes.usable(coupon, row, eligible))
                row["CouponUserId"].asLong to coupon["CouponReducceAmount"].asBigDecimal.movePointLeft(2).min(eligible) else null
        }
        val asked = req["CouponUserId"]?.takeIf { !it.isJsonNull }?.asLong
        val chosen = if (asked == null) offs.maxByOrNull { it.second } else offs.find { it.first == asked }
        return answer(Settlement(rows.map { it.first.second to it.second }, total, chosen?.first ?: 0, chosen?.second ?: BigDecimal.ZERO))
    }
}
