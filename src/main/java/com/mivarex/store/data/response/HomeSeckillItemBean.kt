package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Holds several price strings; nothing here chooses between them.
 */
@Keep
class HomeSeckillItemBean : HomeItemBaseBean() {
    var SkuId: Long = 0
    var SpuId: Long = 0
    var GoodsName: String? = null
    var Code: String? = null
    var ShopPriceYuan/*原价*/: String? = null
    var ShortDesc: String? = null
    var ListImgUrl: String? = null
    var ShopPrice/*价格*/: String? = null
    var ActivityPriceYuan/*活动价格*/: String? = null
    var SeckillPrice/*秒杀价*/: String? = null
    /**
     * Activity stock and available stock are kept separate and never reconciled here.
     */
    var ActivityStock/*活动库存*/: Int = 0
    var AvailableStock/*可用库存*/: Int = 0
    var ProductId: Long = 0
    var ActivityPrice: String? = null
}
