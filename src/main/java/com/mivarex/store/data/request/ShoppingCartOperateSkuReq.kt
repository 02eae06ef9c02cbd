/*
 * Single-item part of a cart operation; its fields start null or empty, and
 * ShoppingCartOperateReq.resetCartReq returns them to that state.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ShoppingCartOperateSkuReq() {

    @SerializedName("SkuCode") var skuCode: String? = null
    @SerializedName("Count") var count: Int? = null
    @SerializedName("Selected") var isSelected: Boolean? = null
    @SerializedName("NewSkuCode") var newSkuCode: String? = null
    @SerializedName("SkuCodes") var skuCodes: ArrayList<String> = ArrayList()

}
