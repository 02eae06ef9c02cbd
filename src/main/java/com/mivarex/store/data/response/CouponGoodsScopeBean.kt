/*
 * Lists the category, group, SKU and SPU ids a coupon's scope covers. Any list may be null.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class CouponGoodsScopeBean {
    var CategoryIds: List<Long>? = null
    var GroupIds: List<Long>? = null
    var SkuIds: List<Long>? = null
    var SpuIds: List<Long>? = null
}
