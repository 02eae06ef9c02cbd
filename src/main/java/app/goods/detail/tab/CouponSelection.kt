/*
 * Picks the coupon that fits a SKU and quantity, and works out the price after it. create returns
 * null for a null SKU, an empty list, a no-coupon activity, a price that cannot be read, or no
 * coupon that fits.
 */
package app.goods.detail.tab

import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.data.response.GoodsSkuActivityBean

import app.dispatch.AppLogger
import app.goods.spec.SkuItem

import java.math.BigDecimal

class CouponSelection {

    var couponId: Long = 0

    /**
     * Total minus the coupon's priceYuan, never below 0.01; stays null if that sum throws.
     */
    var amount: BigDecimal? = null

    var received: Boolean = false

    companion object {

        fun create(skuItem: SkuItem?, list: List<CouponItemBean>?, qty: Int): CouponSelection? {
            if (skuItem == null || list.isNullOrEmpty()) {
                return null
            }
            if (skuItem.activity != null && skuItem.activity!!.activityType == GoodsSkuActivityBean.Companion.getNoCouponType()) {
                return null
            }
            // The unit price is the activity price when an activity is set, else shopPrice; a qty
            // of zero or below counts as 1.
            val quantity = if (qty <= 0) 1 else qty
            val total = try {
                BigDecimal(skuItem.activity?.activityPrice ?: skuItem.shopPrice).multiply(BigDecimal(quantity))
            } catch (ex: Exception) {
                null
            } ?: return null
            // the threshold amount is given in cents
            val hundred = BigDecimal.valueOf(100)
            // The first match in list order wins. The threshold must not exceed the total, and
            // scope 4 also needs this skuId in SkuIds. Example: price 30, qty 2 gives 60; a
            // threshold of 5000 gives 50, which fits; a priceYuan of 10 leaves 50, and one of 70
            // leaves 0.01.
            val selected = list.firstOrNull { item ->
                item.couponThresholdAmount?.let { it.divide(hundred) > total } != true
                        && (item.couponGoodsScope != 4
                        || item.couponGoodsScopeRule?.SkuIds?.contains(skuItem.skuId) == true)
            } ?: return null
            return CouponSelection().also { selection ->
                selection.couponId = selected.couponId
                selection.received = selected.hasReceived()
                try {
                    var itAmount = total.subtract(BigDecimal(selected.priceYuan))
                    if (itAmount <= BigDecimal.ZERO) {
                        itAmount = BigDecimal.valueOf(0.01)
                    }
                    selection.amount = itAmount
                } catch (ex: Exception) {
                    AppLogger.warn("format price error:$ex")
                }
            }
        }
    }
}
