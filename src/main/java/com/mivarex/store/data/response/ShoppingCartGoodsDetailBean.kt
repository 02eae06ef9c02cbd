package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * 购物车商品信息
 */
@Keep
class ShoppingCartGoodsDetailBean {
    /**
     * Count from the response, not taken from Skus.
     */
    var Total:Int = 0
    var Skus: MutableList<ShoppingCartGoodsItemBean>? = null
}
