package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageReq
import com.google.gson.annotations.SerializedName

/**
 * couponStatus has no default and must be given on construction.
 */
@Keep
class CouponMinePageReq(@SerializedName("CouponStatus") var couponStatus: Int) : BasePageReq()
