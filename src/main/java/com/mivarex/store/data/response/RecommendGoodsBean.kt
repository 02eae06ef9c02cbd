/*
 * Describes one goods item parsed by Gson, and RecommendListBean and SearchResultBean page over
 * it. Prices arrive as strings, and finalPrice turns whichever one applies into a Double.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 商品信息
 */
@Keep
open class RecommendGoodsBean {
    @SerializedName("SpuId") var spuId: Long = 0//商品Id
    @SerializedName("Name") var name: String? = null//商品名称
    @SerializedName("ListImgUrl") var listImgUrl: String? = null//商品图片
    @SerializedName("SuperscriptUrl") var superscriptUrl: String? = null//商品角标
    @SerializedName("ActivityPriceYuan") var activityPriceYuan: String? = null//商品活动生效时价格
    @SerializedName("MinShopPriceYuan") var minShopPriceYuan: String? = null//商品成交最低价
    @SerializedName("ShopPriceYuan") var shopPriceYuan: String? = null//商品现价
    @SerializedName("ListSlogan") var listSlogan: String? = null//商品列表文案
    var SpuCode: String? = null//商品编码
    /**
     * Defaults to -1 rather than 0 when the Stock key is absent.
     */
    @SerializedName("Stock") var stock: Int = -1//商品库存
    @SerializedName("IsSingle") var isSingle: Boolean? = null //是否是单规格
    @SerializedName("SkuId") var skuId: Long = 0//单规格id
    @SerializedName("StandardContent") var standardContent:String?=null
    /**
     * The getter ignores the stored value. It takes activityPriceYuan unless it is null or empty,
     * otherwise minShopPriceYuan, and gives 0.0 when the chosen string is null or not a number;
     * for example, an activity price of "" with a minimum of "12.5" gives 12.5.
     */
    var finalPrice: Double = 0.0
        get() = (if (activityPriceYuan.isNullOrEmpty()) minShopPriceYuan else activityPriceYuan)?.toDoubleOrNull()?:0.0

}
