/*
 * Adds a coupon id and the list of purchased SKUs to the inherited PurchasePriceBean amounts.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 立即购买，确认订单信息
 *
 */
@Keep
class PurchaseInfoBean : PurchasePriceBean() {
    @SerializedName("CouponUserId") var couponUserId: Long? = null
    @SerializedName("Sku") var sku: MutableList<PurchaseGoodsSkuBean>? = null
}
