/*
 * Wraps one nested coupon under the Coupon key and offers a check on coupon type codes.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CouponBean {
    @SerializedName("Coupon") var coupon: CouponItemBean? = null

    companion object {
        /**
         * 是否为有效的优惠券类型
         */
        fun isValidCouponType(couponType: Int): Boolean {
            // Only the codes 1001, 1005 and 1015 are valid. Any other value returns false.
            return couponType == 1001 || couponType == 1005 || couponType == 1015
        }
    }
}
