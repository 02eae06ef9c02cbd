/*
 * Cart count-change body with SKU code, SKU id and Count, each nullable and unset by default.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ShoppingCartModifyCountReq() {
    @SerializedName("SkuCode") var skuCode: String? = null
    @SerializedName("SkuId") var skuId : Long? = null
    @SerializedName("Count") var count: Int? = null
}
