package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageReq

/**
 * CouponStatus has no default and must be given on construction.
 */
@Keep
class CouponMinePageReq(var CouponStatus: Int) : BasePageReq()
