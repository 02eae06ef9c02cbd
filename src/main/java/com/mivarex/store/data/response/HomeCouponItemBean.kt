/*
 * Coupon entry plus a claim status, which defaults to 3, meaning claimable.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeCouponItemBean : CouponItemBean() {
    @SerializedName("CouponStatus") var couponStatus = 3   //优惠券状态	1:领取过  2:已领完 3可领取
}
