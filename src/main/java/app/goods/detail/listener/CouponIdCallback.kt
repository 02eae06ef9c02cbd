/*
 * Callback given the id of the chosen coupon; usable as a lambda.
 */
package app.goods.detail.listener

fun interface CouponIdCallback {
    fun onCouponSelected(couponId: Long)
}
