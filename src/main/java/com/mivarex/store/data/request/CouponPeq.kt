/*
 * Request body carrying a coupon id plus three fields that default to 1 and to empty strings.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CouponPeq(@SerializedName("CouponId") var couponId: Long) {
	var RecevieFrom: Int = 1
	var ExternChannelCode: String? = ""
	var Ip: String? = ""
}
