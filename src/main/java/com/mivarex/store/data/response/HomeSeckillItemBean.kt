/*
 * Holds one seckill list item parsed by Gson, identified by skuId, spuId and productId. Its prices
 * are strings and its stocks are integers.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeSeckillItemBean : HomeItemBaseBean() {
    @SerializedName("SkuId") var skuId: Long = 0
    @SerializedName("SpuId") var spuId: Long = 0
    @SerializedName("GoodsName") var goodsName: String? = null
    @SerializedName("Code") var code: String? = null
    /**
     * Prices stay as strings and nothing here parses or compares them, so callers must convert
     * them.
     */
    @SerializedName("ShopPriceYuan") var shopPriceYuan/*原价*/: String? = null
    @SerializedName("ShortDesc") var shortDesc: String? = null
    @SerializedName("ListImgUrl") var listImgUrl: String? = null
    @SerializedName("ShopPrice") var shopPrice/*价格*/: String? = null
    @SerializedName("ActivityPriceYuan") var activityPriceYuan/*活动价格*/: String? = null
    @SerializedName("SeckillPrice") var seckillPrice/*秒杀价*/: String? = null
    /**
     * Activity stock and available stock are separate counts, and each stays 0 when its key is
     * absent.
     */
    @SerializedName("ActivityStock") var activityStock/*活动库存*/: Int = 0
    @SerializedName("AvailableStock") var availableStock/*可用库存*/: Int = 0
    @SerializedName("ProductId") var productId: Long = 0
    @SerializedName("ActivityPrice") var activityPrice: String? = null
}
