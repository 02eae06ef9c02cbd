/*
 * Carries a SKU's purchase limits: min and max counts, limit type and a message. Every field is
 * nullable.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class GoodPurchaseLimitBean {
    var Message: String? = null
    var SkuCode: String? = null
    var MinLimitNum: Int? = null
    var MaxLimitNum: Int? = null
    var GoodsLimitType: Int? = null
}
