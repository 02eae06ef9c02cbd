/*
 * Holds one SKU of a purchase as Gson parses it, each key given by its @SerializedName, with
 * prices kept as strings and stock and quantity as integers. Nested gift list and activity objects
 * hang off it. @Keep stops shrinking from renaming the fields that Gson fills by reflection.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 购买商品规格
 */
@Keep
class PurchaseGoodsSkuBean {
    @SerializedName("SkuId") var skuId = 0L
    @SerializedName("Name") var name: String? = null//商品名称
    @SerializedName("StandardContent") var standardContent: String? = null//商品规格内容
    @SerializedName("YuanShopPrice") var yuanShopPrice: String? = null// 商品原价
    @SerializedName("ShopPrice") var shopPrice: String? = null//商品售价
    @SerializedName("Stock") var stock: Int = 0//商品库存
    @SerializedName("Num") var num: Int = 0//购买数量
    @SerializedName("ListImgUrl") var listImgUrl: String? = null//商品图
    /**
     * With no annotation, Gson matches this field to the JSON key OperateTime by its own name.
     */
    var OperateTime: String? = null//操作时间
    @SerializedName("SkuCode") var skuCode: String? = null//商品规格代码
    @SerializedName("Selected") var selected: Boolean? = null //是否选择
    @SerializedName("IsOnSale") var isOnSale: Int = 0
    @SerializedName("Gift") var gift: List<GoodsSkuGiftBean>? = null

    @SerializedName("Activity") var activity:GoodsSkuActivityBean?=null
    @SerializedName("SuperscriptUrl") var superscriptUrl: String? = null

}
