/*
 * Shows one coupon as a status label and its discount description, picking the label text by
 * whether the coupon has already been received.
 */
package com.mivarex.store.project.goods.detail.holders

import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder

/**
 * 用于显示优惠券信息
 */
class GoodsCouponDescHolder(parent: ViewGroup)
    : ItemHolder(parent, R.layout.bsstore_goods_detail_item_coupon_desc) {
    private val labelView = findView(R.id.tvLabel) as TextView
    private val descView = findView(R.id.tvDesc) as TextView

    /**
     * Data that is not a CouponItemBean leaves both texts unchanged.
     */
    override fun onBindData(data: Any?, position: Int) {
        if (data is CouponItemBean) {
            if (data.hasReceived()) {
                labelView.text = itemView.context.getString(R.string.bsstore_coupon_has_received)
            } else {
                labelView.text = itemView.context.getString(R.string.bsstore_coupon_wait_receive)
            }
            descView.text = data.discountDesc
        }
        super.onBindData(data, position)
    }
}
