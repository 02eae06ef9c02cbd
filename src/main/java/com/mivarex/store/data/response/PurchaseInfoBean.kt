package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * 立即购买，确认订单信息
 *
 */
@Keep
class PurchaseInfoBean : PurchasePriceBean() {
    /**
     * Coupon chosen for this order, if any.
     */
    var CouponUserId: Long? = null
    /**
     * Skus being bought on the confirm page.
     */
    var Sku: MutableList<PurchaseGoodsSkuBean>? = null
}
