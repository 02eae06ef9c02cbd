package com.mivarex.store.data.request

import androidx.annotation.Keep

@Keep
class CouponPeq(var CouponId: Long) {
	var RecevieFrom: Int = 1
	var ExternChannelCode: String? = ""
	var Ip: String? = ""
}
