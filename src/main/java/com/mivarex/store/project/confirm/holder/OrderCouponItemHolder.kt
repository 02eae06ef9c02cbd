/*
 * Draws a coupon row for the order-confirm dialog. The check image is always visible, and on bind
 * it shows a green checked or gray unchecked icon, chosen from the bean's selected flag. Title,
 * time scope and price come from the bean, and the description goes into both the open and the
 * closed description views.
 */
package com.mivarex.store.project.confirm.holder

import android.view.View
import android.view.ViewGroup
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.coupon.CouponItemViewHolder

class OrderCouponItemHolder(parent: ViewGroup) : CouponItemViewHolder(parent) {

    init {
        checkImage.visibility = View.VISIBLE
    }

    override fun onBindData(data: Any?, position: Int) {
        // Data that is not a CouponItemBean leaves the row's views as they were.
        if (data is CouponItemBean) {
            if (data.selected) {
                checkImage.setImageResource(R.mipmap.bsstore_checked_circle_green)
            } else {
                checkImage.setImageResource(R.mipmap.bsstore_uncheck_circle_gray)
            }
            titleView.text = data.couponName
            timeView.text = data.timeScope
            descOpenView.text = data.couponDesc
            descCloseView.text = data.couponDesc
            priceView.text = data.priceYuan
        }
    }
}
