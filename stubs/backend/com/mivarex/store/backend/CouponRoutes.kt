// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonObject
import com.mivarex.store.backend.GoodsRoutes.goods
import com.mivarex.store.backend.GoodsRoutes.skus
import java.math.BigDecimal

/**
 * Coupons from the catalogue's "coupons": one per user per coupon, none after its campaign ends,
 * usable until ValidDayNum days after taking, on goods in its scope (1 category, 2 group, 3 SPU,
 * 4 SKU) whose amount reaches its threshold (amounts in fen).
 */
object CouponRoutes : Routes {
    /** Refusals the app reads as "the coupon changed" (CouponBean.isValidCouponType). */
    const val NOT_FOUND = 1001
    const val ALREADY_TAKEN = 1005
    const val ENDED = 1015

    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/coupon/receive") { call ->
            val user = user(call) ?: return@post fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            val coupon = coupons().find { it["CouponId"] == call.json()["CouponId"] } ?: return@post fail(NOT_FOUND, "优惠券不存在")
            val taken = state.couponsTaken.getOrPut(user) { ArrayList() }
            if (ended(coupon)) return@post fail(ENDED, "优惠券已过期")
            if (taken.any { it["CouponId"] == coupon["CouponId"] }) return@post fail(ALREADY_TAKEN, "每人限领一张")
            val now = System.currentTimeMillis()
            val row = JsonObject().apply {
                addProperty("CouponUserId", state.couponsTaken.values.sumOf { it.size } + 1L)
                add("CouponId", coupon["CouponId"])
                addProperty("ValidStartTimeUnix", now)
                addProperty("ValidEndTimeUnix", now + coupon["ValidDayNum"].asLong * 86_400_000)
                addProperty("Used", false)
            }
            taken.add(row)
            ok(mapOf("Coupon" to item(coupon, row)))
        }
        post("api/v1/coupon/recommendation") { call ->
            val req = call.json()
            val taken = user(call)?.let { state.couponsTaken[it] }.orEmpty()
            val lines = req.getAsJsonArray("GoodsSku")?.map { it.asJsonObject }.orEmpty()
            val list = coupons().mapNotNull { coupon ->
                val inScope = lines.filter { line -> goods().any { g -> skus(g).any { it["SkuId"] == line["SkuId"] && inScope(coupon, g, it) } } }
                val row = taken.find { it["CouponId"] == coupon["CouponId"] }
                val amount = inScope.mapNotNull { it["AmountYuan"]?.takeIf { a -> !a.isJsonNull }?.asString?.let(::BigDecimal) }
                when {
                    inScope.isEmpty() -> null
                    row != null -> item(coupon, row).takeIf { req["QueryReceived"]?.asBoolean == true && usable(coupon, row, amount.takeIf { it.isNotEmpty() }?.sumOf { it }) }
                    req["QueryReceivable"]?.asBoolean == true && !ended(coupon) -> item(coupon, null)
                    else -> null
                }
            }
            ok(mapOf("CouponList" to list))
        }
        post("api/v1/my/coupon") { call ->
            val user = user(call) ?: return@post fail(AddressRoutes.NOT_LOGGED_IN, "请先登录")
            val now = System.currentTimeMillis()
            // status 1 unused, 2 used, 3 expired
            val status = call.json()["CouponStatus"]?.asInt
            val list = state.couponsTaken[user].orEmpty().filter {
                when (status) {
                    1 -> !it["Used"].asBoolean && it["ValidEndTimeUnix"].asLong >= now
                    2 -> it["Used"].asBoolean
                    else -> !it["Used"].asBoolean && it["ValidEndTimeUnix"].asLong < now
                }
            }.map { row -> item(coupons().first { it["CouponId"] == row["CouponId"] }, row) }
            ok(mapOf("CouponList" to GoodsRoutes.page(list, call.json())))
        }
    }

    fun StoreBackend.coupons(): List<JsonObject> = catalogue.getAsJsonArray("coupons").map { it.asJsonObject }

    private fun ended(coupon: JsonObject) = (coupon["EndTimeUnix"]?.asLong ?: Long.MAX_VALUE) < System.currentTimeMillis()

    /** Whether a SKU of the goods is in the coupon's scope. */
    fun StoreBackend.inScope(coupon: JsonObject, goods: JsonObject, sku: JsonObject): Boolean {
        val rule = coupon.getAsJsonObject("CouponGoodsScopeRule")
        fun ids(key: String) = rule.getAsJsonArray(key)?.map { it.asLong }.orEmpty()
        return when (coupon["CouponGoodsScope"].asInt) {
            1 -> goods["CategoryId"].asLong in ids("CategoryIds")
            2 -> catalogue.getAsJsonArray("groups").map { it.asJsonObject }
                .any { it["Id"].asLong in ids("GroupIds") && goods["Id"] in it.getAsJsonArray("SpuIds") }
            3 -> goods["Id"].asLong in ids("SpuIds")
            else -> sku["SkuId"].asLong in ids("SkuIds")
        }
    }

    /** An unused, unexpired taken coupon whose threshold the amount (yuan; null = not checked) reaches. */
    fun usable(coupon: JsonObject, row: JsonObject, amount: BigDecimal?) = !row["Used"].asBoolean &&
        row["ValidEndTimeUnix"].asLong >= System.currentTimeMillis() &&
        (amount == null || amount.movePointRight(2) >= coupon["CouponThresholdAmount"].asBigDecimal)

    /** The coupon as CouponItemBean, with the user's taking when there is one. */
    fun item(coupon: JsonObject, row: JsonObject?): JsonObject = coupon.deepCopy().apply {
        remove("EndTimeUnix")
        row?.entrySet()?.forEach { add(it.key, it.value) }
    }
}
