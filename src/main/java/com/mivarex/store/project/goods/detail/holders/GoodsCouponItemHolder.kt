/*
 * Shows a coupon that can be claimed in the goods detail coupon tab, reusing the views of
 * CouponItemViewHolder. Binding stores the current coupon and fills its texts. The receive button
 * sends that coupon's id to the CouponIdCallback given through onReceiveExtra, and the button is
 * hidden once the coupon is received.
 */
package com.mivarex.store.project.goods.detail.holders

import android.view.View
import android.view.ViewGroup
import app.timer.ClickHandler
import app.goods.detail.listener.CouponIdCallback
import app.goods.detail.tab.CouponTabItem
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.coupon.CouponItemViewHolder

class GoodsCouponItemHolder(parent: ViewGroup) : CouponItemViewHolder(parent) {
    private var receiveListener: CouponIdCallback? = null
    /**
     * Set on each CouponTabItem bind, so a click reports the coupon currently bound, not the one
     * the holder was created with.
     */
    private var couponBean: CouponItemBean? = null
    init {
        applyStatus(1)
        useView.visibility = View.GONE
        receiveView.text = itemView.context.getString(R.string.bsstore_coupon_click_receive)
        receiveView.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(view: View?) {
                // With no coupon or no listener, the click does nothing.
                couponBean?.let {
                    receiveListener?.onCouponSelected(it.couponId)
                }
            }
        })
    }

    override fun onReceiveExtra(callback: Any?, type: Int) {
        if (callback is CouponIdCallback) {
            receiveListener = callback
        }
        super.onReceiveExtra(callback, type)
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is CouponTabItem) {
            couponBean = data.coupon
            data.coupon?.let {
                titleView.text = it.couponName
                timeView.text = it.timeScope
                descOpenView.text = it.couponDesc
                descCloseView.text = it.couponDesc
                priceView.text = it.priceYuan
                // Received coupons lose the button so they cannot be claimed again from this row.
                if (it.hasReceived()) {
                    receiveView.visibility = View.GONE
                } else {
                    receiveView.visibility = View.VISIBLE
                }
            }
        }
    }
}
