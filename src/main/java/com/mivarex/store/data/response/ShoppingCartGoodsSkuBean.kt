/*
 * One cart SKU as parsed by Gson, with prices as strings and an optional activity object.
 * realStock and isOffSale derive display state from those fields. spec builds the configuration
 * text from StandardContent once and caches it in a private field.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.mivarex.store.util.buildProductConfigString
import kotlin.math.min

/**
 * 购物车商品规格
 */
@Keep
class ShoppingCartGoodsSkuBean {

    @SerializedName("SkuId") var skuId = 0L
    @SerializedName("Name") var name: String? = null//商品名称
    var StandardContent: String? = null//商品规格内容
    @SerializedName("YuanShopPrice") var yuanShopPrice: String? = null// 商品原价
    var ShopPrice: String? = null//商品售价
    var Stock: Int = 0//商品库存
    @SerializedName("Count") var count: Int = 0//购买数量
    @SerializedName("ListImgUrl") var listImgUrl: String? = null//商品图
    var Selected: Boolean? = null
    var OperateTime: String? = null
    @SerializedName("SkuCode") var skuCode: String? = null
    @SerializedName("Gift") var gift: List<GoodsSkuGiftBean>? = null

    var SuperscriptUrl: String? = null
    @SerializedName("ActivityPriceYuan") var activityPriceYuan: String? = null//商品活动生效时价格
    var IsFailure: Boolean = false//商品是否失效
    @SerializedName("TagTypes") var tagTypes: List<String>? = null //个人专属邀请好友定制专享
    var IsOnSale: Int = 0
    @SerializedName("IsSingle") var isSingle: Boolean? = null //是否是单规格
    @SerializedName("Activity") var activity: GoodsSkuActivityBean? = null
    @SerializedName("HbFqNum") var hbFqNum: String? = null

    /**
     * When activity.beforeEnd() and activity.stock are both positive, the lower of activity.stock
     * and Stock applies; otherwise Stock does. For example, an activity stock of 3 with Stock 10
     * gives 3, and an activity stock of 0 gives 10.
     */
    val realStock: Int
        get() = if ((activity?.beforeEnd() ?: 0L) > 0L) {
            if ((activity?.stock ?: -1) > 0) {
                min(activity?.stock ?: -1, Stock)
            } else {
                Stock
            }
        } else {
            Stock
        }

    /**
     * True when IsOnSale equals 1 or IsFailure is set, so IsOnSale 0 with IsFailure false counts
     * as on sale.
     */
    val isOffSale
        get() = IsOnSale == 1 || IsFailure


    private var specCache: String? = null
    private var titleCache: String? = null

    /**
     * 规格配置，可能存在空状态
     */
    val spec: String?
        get() {
            // The cache fills on the first read and is never cleared, so a later change to
            // StandardContent does not show here; a null result is rebuilt on every read.
            if (specCache == null) {
                specCache = buildProductConfigString(this.StandardContent)
            }
            return specCache
        }
}
