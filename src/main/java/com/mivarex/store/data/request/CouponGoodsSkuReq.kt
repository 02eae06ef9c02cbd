/*
 * One goods entry in a coupon query; AmountYuan has no SerializedName, so its key is the property
 * name.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CouponGoodsSkuReq(@SerializedName("SkuId") var skuId: Long? = null, @SerializedName("SkuCode") var skuCode: String? = null, var AmountYuan: String? = null)
