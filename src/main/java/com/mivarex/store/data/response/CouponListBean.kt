/*
 * Holds the response's coupon list under CouponList. It stays null when the key is absent.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CouponListBean {
    @SerializedName("CouponList") var couponList: List<CouponItemBean>? = null
}
