/*
 * Coupon row in a tab list: the id is the position, and the type is 1 when coupon is null, else 0.
 */
package app.goods.detail.tab

import com.mivarex.store.data.response.CouponItemBean

import app.callback.ItemIdProvider

class CouponTabItem(
    val coupon: CouponItemBean?
) : ItemIdProvider {

    var label: String? = null
    var hint: String? = null

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemType(position: Int): Int {
        return if (coupon == null) 1 else 0
    }
}
