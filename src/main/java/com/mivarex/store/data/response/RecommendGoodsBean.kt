package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * 商品信息
 */
@Keep
open class RecommendGoodsBean {
    var SpuId: Long = 0//商品Id
    var Name: String? = null//商品名称
    var ListImgUrl: String? = null//商品图片
    var SuperscriptUrl: String? = null//商品角标
    var ActivityPriceYuan: String? = null//商品活动生效时价格
    var MinShopPriceYuan: String? = null//商品成交最低价
    var ShopPriceYuan: String? = null//商品现价
    var ListSlogan: String? = null//商品列表文案
    var SpuCode: String? = null//商品编码
    var Stock: Int = -1//商品库存
    var IsSingle: Boolean? = null //是否是单规格
    var SkuId: Long = 0//单规格id
    var StandardContent:String?=null
    /**
     * The backing field is never read; the getter recomputes from the price strings on each
     * access.
     */
    var finalPrice: Double = 0.0
        get() = (if (ActivityPriceYuan.isNullOrEmpty()) MinShopPriceYuan else ActivityPriceYuan)?.toDouble()?:0.0

}
