package com.mivarex.store.data.request

import androidx.annotation.Keep

@Keep
class GoodsDetailPeq() {
	var SpuId: Long = 0
	var SkuId: Long = 0
}
