/*
 * Screen contract for order coupons: it gets the order code, and the coupon list with a couponId
 * that may be null.
 */
package app.order.coupon

import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.data.response.OrderCodeBean

import app.ui.base.LoadingView

interface OrderCouponView : LoadingView {
    fun showOrderCode(orderCode: OrderCodeBean)
    fun showCoupons(couponList: List<CouponItemBean>?, couponId: Long?)
}
