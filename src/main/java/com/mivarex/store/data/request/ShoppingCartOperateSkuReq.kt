package com.mivarex.store.data.request

import androidx.annotation.Keep

/**
 * Scalars start null, while SkuCodes starts as an empty list that resetCartReq clears in place.
 */
@Keep
class ShoppingCartOperateSkuReq() {

    var SkuCode: String? = null
    var Count: Int? = null
    var Selected: Boolean? = null
    var NewSkuCode: String? = null
    var SkuCodes: ArrayList<String> = ArrayList()

}
