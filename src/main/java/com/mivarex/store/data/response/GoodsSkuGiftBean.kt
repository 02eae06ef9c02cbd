/*
 * Gson-mapped record of a gift item's display text, identifiers and stock, read from capitalised
 * JSON keys, with numbers defaulting to zero and text to null when absent.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GoodsSkuGiftBean {
    @SerializedName("ListImgUrl") var listImgUrl: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("Num") var num: Int = 0
    @SerializedName("SkuCode") var skuCode: String? = null
    @SerializedName("SkuId") var skuId: Long = 0
    @SerializedName("SpuId") var spuId: Long = 0
    @SerializedName("StandardContent") var standardContent: String? = null
    @SerializedName("Stock") var stock: Int = 0
    /**
     * The price arrives as a string rather than a number, so any arithmetic on it needs parsing
     * first.
     */
    @SerializedName("YuanShopPrice") var yuanShopPrice: String? = null
}
