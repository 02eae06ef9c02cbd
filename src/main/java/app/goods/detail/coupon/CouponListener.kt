/*
 * Gets a SKU's coupons; null means none are known or allowed.
 */
package app.goods.detail.coupon

import com.mivarex.store.data.response.CouponItemBean

interface CouponListener {
    fun onCouponsLoaded(list: List<CouponItemBean>?)
}
