/*
 * Shows the coupon tab's heading row, with a label and hint from a CouponTabItem, reusing the
 * coupon description layout.
 */
package com.mivarex.store.project.goods.detail.holders

import android.view.ViewGroup
import android.widget.TextView
import app.analytics.JumpHelper
import app.goods.detail.tab.CouponTabItem
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder

class GoodsCouponTitleHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.bsstore_goods_detail_item_coupon_desc) {
    private val labelView = findView(R.id.tvLabel) as TextView
    private val descView = findView(R.id.tvDesc) as TextView

    init {
        // The padding is set in code because the layout is shared with GoodsCouponDescHolder: 20
        // dp on the sides and 6 dp top and bottom, converted to whole pixels.
        itemView.setPadding(JumpHelper.dpToPx(20).toInt(), JumpHelper.dpToPx(6).toInt(), JumpHelper.dpToPx(20).toInt(), JumpHelper.dpToPx(6).toInt())
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is CouponTabItem) {
            labelView.text = data.label
            descView.text = data.hint
        }
        super.onBindData(data, position)
    }
}
