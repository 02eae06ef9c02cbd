/*
 * Purchase-limit request whose property names double as its JSON keys, all nullable.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep

@Keep
class PurchaseLimitReq {

    var SkuCode: String? = null
    var GoodsLimitType: Int? = null
    var Num: Int? = null

}
