/*
 * Cart contents: a Total integer matched by field name, and the cart items under Skus.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 购物车商品信息
 */
@Keep
class ShoppingCartGoodsDetailBean {
    var Total:Int = 0
    @SerializedName("Skus") var skus: MutableList<ShoppingCartGoodsItemBean>? = null
}
