/*
 * Asks for coupons matching a list of goods; both flags start false, so a bare request asks for
 * neither receivable nor received coupons.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CouponQueryReq() {

	@SerializedName("GoodsSku") var goodsSku: List<CouponGoodsSkuReq>? = null // 商品列表
	/**
	 * Without SerializedName, this is sent under the key GoodsScope.
	 */
	var GoodsScope: List<Int>? = null
	@SerializedName("QueryReceivable") var queryReceivable: Boolean = false //是否查可领券
	@SerializedName("QueryReceived") var queryReceived: Boolean = false //是否查已领券
}
