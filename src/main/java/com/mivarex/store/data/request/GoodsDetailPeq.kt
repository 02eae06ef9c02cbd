/*
 * Goods detail request by SPU and SKU id, both 0 when unset.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GoodsDetailPeq() {
	@SerializedName("SpuId") var spuId: Long = 0
	@SerializedName("SkuId") var skuId: Long = 0
}
