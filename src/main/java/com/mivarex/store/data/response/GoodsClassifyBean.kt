/*
 * Maps one category's capitalized JSON keys onto camel-case properties and adds a local selection
 * flag.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GoodsClassifyBean(
    @SerializedName("Id") var id: Long = 0,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Seq") var seq: Int = 0,
    @SerializedName("ConfigId") var configId: Long = 0,
    @SerializedName("ProductList") var productList: MutableList<GoodsClassifyProductBean>? = null) {
    

    /**
     * Body property, so it is excluded from equals, hashCode, copy and toString, and it has no
     * SerializedName key.
     */
    var select: Boolean = false
}
