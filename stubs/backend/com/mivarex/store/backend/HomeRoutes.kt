// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mivarex.store.backend.CouponRoutes.coupons
import com.mivarex.store.backend.CouponRoutes.item
import com.mivarex.store.backend.GoodsRoutes.activity
import com.mivarex.store.backend.GoodsRoutes.goods
import com.mivarex.store.backend.GoodsRoutes.skus
import com.mivarex.store.backend.GoodsRoutes.standardContent
import com.mivarex.store.backend.GoodsRoutes.stock

/**
 * The home page (HomeApi.getHomeDetail) from the catalogue's "home": its modules in order, each
 * with ModelData and ModelDataItems as the app parses them; product and seckill modules name
 * catalogue SKUs (prices, stock and activity as the goods detail gives them), the coupon module
 * catalogue coupons with the asking user's CouponStatus (1 take, 2 taken, 3 ended, 4 used).
 * Images are on this host: img/ answers any name with the same small picture.
 */
object HomeRoutes : Routes {
    /** A 1x1 BMP: every byte is below 0x80, so it goes through Answer's text unchanged. */
    private val PIXEL = String(byteArrayOf(0x42, 0x4D, 58, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0,
        1, 0, 24, 0, 0, 0, 0, 0, 4, 0, 0, 0) + ByteArray(16) + byteArrayOf(0x40, 0x60, 0x70, 0), Charsets.US_ASCII)

    override fun register(backend: StoreBackend) = with(backend) {
        get("img/{name}") { Answer(200, PIXEL, "image/bmp") }
        post("api/v1/home/detail") { call ->
            val host = "http://${call.header("Host")}/"
            val home = catalogue.getAsJsonObject("home")
            val modules = home.getAsJsonArray("Modules").mapIndexed { index, it ->
                val module = it.asJsonObject
                val items: List<JsonElement> = when {
                    module.has("SkuIds") -> module.getAsJsonArray("SkuIds").map { product(it.asLong, module["ModelType"].asString == "seckill") }
                    module.has("CouponIds") -> module.getAsJsonArray("CouponIds").map { coupon(it.asLong, user(call)) }
                    else -> module.getAsJsonArray("Items")?.map { it }.orEmpty()
                }
                val data = module.getAsJsonObject("ModelData").deepCopy()
                if (module["ModelType"].asString == "seckill") seckill(data, module.getAsJsonArray("SkuIds")[0].asLong)
                mapOf("Id" to index + 1, "HomeId" to 1, "ModelId" to index + 1, "Seq" to index, "ModelType" to module["ModelType"],
                    "ModelData" to onHost(data, host), "ModelDataItems" to items.map { onHost(it.deepCopy(), host) })
            }
            ok(mapOf("BgColor" to home["BgColor"], "TextColor" to home["TextColor"], "SearchConf" to home["SearchConf"],
                "HomeBannerAdvert" to home.getAsJsonArray("BannerAdvert").map { onHost(it.deepCopy(), host) }, "List" to modules))
        }
    }

    /** A SKU as a product (HomeProductItemBean) or seckill (HomeSeckillItemBean) item. */
    private fun StoreBackend.product(skuId: Long, seckill: Boolean): JsonElement {
        val (goods, sku) = goods().flatMap { g -> skus(g).map { g to it } }.first { it.second["SkuId"].asLong == skuId }
        val activityPrice = activity(sku)?.get("ActivityPrice")?.asString
        val item = mapOf("SpuId" to goods["Id"], "SkuId" to skuId, "ListImgUrl" to goods["ListImgUrl"], "ActivityPriceYuan" to activityPrice) +
            if (seckill) mapOf("GoodsName" to goods["Name"], "ShopPriceYuan" to sku["YuanShopPrice"], "ActivityStock" to sku["Activity"]?.asJsonObject?.get("Stock"))
            else mapOf("Name" to goods["Name"], "StandardContent" to standardContent(goods, sku), "ListSlogan" to goods["DetailSlogan"],
                "MinShopPriceYuan" to sku["YuanShopPrice"], "Stock" to stock(sku), "IsSingle" to true)
        return gson.toJsonTree(item)
    }

    /** The seckill module's activity (HomeSeckillBean), timed as the goods detail times it. */
    private fun StoreBackend.seckill(data: JsonObject, skuId: Long) {
        val activity = goods().flatMap { skus(it) }.first { it["SkuId"].asLong == skuId }.getAsJsonObject("Activity") ?: return
        val now = System.currentTimeMillis()
        data.addProperty("ActivityId", activity["Id"].asLong)
        data.addProperty("StartTimeUnix", now - 3_600_000)
        data.addProperty("EndTimeUnix", now + activity["Hours"].asLong * 3_600_000)
    }

    private fun StoreBackend.coupon(couponId: Long, user: String?): JsonElement {
        val coupon = coupons().first { it["CouponId"].asLong == couponId }
        val row = user?.let { state.couponsTaken[it] }?.find { it["CouponId"].asLong == couponId }
        return item(coupon, row).apply {
            addProperty("CouponStatus", when {
                row != null -> if (row["Used"].asBoolean) 4 else 2
                (coupon["EndTimeUnix"]?.asLong ?: Long.MAX_VALUE) < System.currentTimeMillis() -> 3
                else -> 1
            })
        }
    }

    /** Image paths of the catalogue as links to this host. */
    private fun onHost(element: JsonElement, host: String): JsonElement = element.apply {
        if (this is JsonObject) listOf("ImgUrl", "ListImgUrl", "BgImgUrl").filter { has(it) }.forEach { addProperty(it, host + get(it).asString) }
    }
}
