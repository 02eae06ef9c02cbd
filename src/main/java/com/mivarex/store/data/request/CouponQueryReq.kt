package com.mivarex.store.data.request

import androidx.annotation.Keep

@Keep
class CouponQueryReq() {

	var GoodsSku: List<CouponGoodsSkuReq>? = null // 商品列表
	var GoodsScope: List<Int>? = null
	var QueryReceivable: Boolean = false //是否查可领券
	var QueryReceived: Boolean = false //是否查已领券
}
