// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Goods detail (specs, SKUs, prices, stock, activity, gifts), group goods lists and the share
 * config, from the catalogue's "goods", "groups" and "share". Stock is the catalogue's less what
 * this run's orders took.
 */
object GoodsRoutes : Routes {
    /** ApiResultBean.Code when a SKU has too little stock for the count asked for. */
    const val OUT_OF_STOCK = 1101

    override fun register(backend: StoreBackend) = with(backend) {
        post("api/v1/goods/detail") { call ->
            val skuId = call.json()["SkuId"]?.asLong ?: 0
            val goods = if (skuId > 0) goods().find { g -> skus(g).any { it["SkuId"].asLong == skuId } }
                else goods().find { it["Id"].asLong == call.json()["SpuId"]?.asLong }
            goods?.let { ok(detail(it, skuId)) } ?: fail(StoreBackend.NOT_FOUND, "商品不存在")
        }
        post("api/v1/goods/group/goodsList") { call ->
            val req = call.json()
            val group = catalogue.getAsJsonArray("groups").map { it.asJsonObject }.find { it["Id"] == req["GroupId"] }
                ?: return@post fail(StoreBackend.NOT_FOUND, "分组不存在")
            val list = group.getAsJsonArray("SpuIds").mapNotNull { id -> goods().find { it["Id"] == id } }.map { listItem(it) }
            ok(mapOf("Title" to group["Title"], "List" to page(list, req), "Total" to list.size))
        }
        post("api/v1/wxShare/GetAppShareConfig") { ok(catalogue["share"]) }
    }

    fun StoreBackend.goods(): List<JsonObject> = catalogue.getAsJsonArray("goods").map { it.asJsonObject }

    fun skus(goods: JsonObject): List<JsonObject> = goods.getAsJsonArray("Sku").map { it.asJsonObject }

    /** The goods and SKU of a SKU code, or null. */
    fun StoreBackend.sku(code: String?): Pair<JsonObject, JsonObject>? =
        goods().firstNotNullOfOrNull { g -> skus(g).find { it["SkuCode"].asString == code }?.let { g to it } }

    /** Catalogue stock less the counts in every user's orders of this run. */
    fun StoreBackend.stock(sku: JsonObject): Int = sku["Stock"].asInt - state.orders.values.flatten()
        .flatMap { it.getAsJsonArray("Sku") }.map { it.asJsonObject }
        .filter { it["SkuCode"] == sku["SkuCode"] }.sumOf { it["Num"].asInt }

    /** The SKU's running activity (start an hour ago, end after its hours), or null. */
    fun activity(sku: JsonObject): JsonObject? = sku.getAsJsonObject("Activity")?.let {
        val now = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        it.deepCopy().apply {
            addProperty("StartTime", format.format(Date(now - 3_600_000)))
            addProperty("EndTime", format.format(Date(now + it["Hours"].asLong * 3_600_000)))
        }
    }

    /** Price of one piece: the activity price while its activity runs, else the shop price. */
    fun price(sku: JsonObject): BigDecimal = BigDecimal(activity(sku)?.get("ActivityPrice")?.asString ?: sku["YuanShopPrice"].asString)

    /** The spec names of a SKU as the app reads them: {"颜色":"黑色","版本":"标准版"}. */
    fun standardContent(goods: JsonObject, sku: JsonObject): String = JsonObject().apply {
        goods.getAsJsonArray("StandardList").map { it.asJsonObject }.forEach { spec ->
            val id = sku.getAsJsonObject("Specs")[spec["Index"].asString]
            addProperty(spec["Name"].asString, spec.getAsJsonArray("Value").map { it.asJsonObject }.find { it["Id"].asString == id.asString }!!["Name"].asString)
        }
    }.toString()

    /** A SKU row with its computed stock, spec text, activity and on-sale state (2). */
    fun StoreBackend.skuRow(goods: JsonObject, sku: JsonObject): JsonObject = sku.deepCopy().apply {
        remove("Specs")
        addProperty("Stock", stock(sku))
        addProperty("IsOnSale", 2)
        addProperty("Name", goods["Name"].asString)
        addProperty("ShopPrice", sku["YuanShopPrice"].asString)
        addProperty("ListImgUrl", goods["ListImgUrl"].asString)
        addProperty("StandardContent", standardContent(goods, sku))
        add("SlideshowImgUrl", JsonArray().apply { add(goods["ListImgUrl"].asString) })
        activity(sku)?.let { add("Activity", it) } ?: remove("Activity")
    }

    private fun StoreBackend.detail(goods: JsonObject, skuId: Long): JsonObject = goods.deepCopy().apply {
        val rows = skus(goods).map { skuRow(goods, it) }
        add("Sku", gson.toJsonTree(rows))
        addProperty("Stock", rows.sumOf { it["Stock"].asInt })
        addProperty("GoodsStatus", 2)
        remove("CategoryId")
        add("StandardSkuList", gson.toJsonTree(skus(goods).map { sku ->
            mapOf("Id" to sku["SkuId"].asString) + sku.getAsJsonObject("Specs").entrySet().associate { it.key to it.value.asString }
        }))
        // the asked-for SKU, else the first one in stock
        val selected = rows.find { it["SkuId"].asLong == skuId } ?: rows.firstOrNull { it["Stock"].asInt > 0 } ?: rows.first()
        add("SelectedStandardSku", gson.toJsonTree(mapOf("Id" to selected["SkuId"].asString)))
    }

    fun StoreBackend.listItem(goods: JsonObject): Map<String, Any?> {
        val rows = skus(goods)
        val prices = rows.map { BigDecimal(it["YuanShopPrice"].asString) }
        return mapOf("SpuId" to goods["Id"].asLong, "Name" to goods["Name"].asString, "ListImgUrl" to goods["ListImgUrl"].asString,
            "ListSlogan" to goods["DetailSlogan"]?.asString, "MinShopPriceYuan" to prices.min().toPlainString(),
            "ShopPriceYuan" to prices.min().toPlainString(), "Stock" to rows.sumOf { stock(it) },
            "IsSingle" to (rows.size == 1), "SkuId" to if (rows.size == 1) rows[0]["SkuId"].asLong else 0)
    }

    /** The page of a list that a BasePageReq (Page, PageSize) asks for. */
    fun <T> page(list: List<T>, req: JsonObject): List<T> {
        val size = req["PageSize"]?.asInt ?: 10
        return list.drop(((req["Page"]?.asInt ?: 1) - 1) * size).take(size)
    }
}
