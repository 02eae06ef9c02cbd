package com.mivarex.store.data.request

import androidx.annotation.Keep

/**
 * Every field is nullable and unset by default.
 */
@Keep
class ShoppingCartModifyCountReq() {
    var SkuCode: String? = null
    var SkuId : Long? = null
    var Count: Int? = null
}
