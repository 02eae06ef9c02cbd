package com.mivarex.store.data.request

import androidx.annotation.Keep

/**
 * AmountYuan is text, not a number; all three fields may stay null.
 */
@Keep
class CouponGoodsSkuReq(var SkuId: Long? = null, var SkuCode: String? = null, var AmountYuan: String? = null)
