/*
 * Draws one tab header from a GoodsDetailItem, whose imageUrl field supplies the tab's text. A
 * selected item shows the vLine underline and color_f51f45 text, and an unselected one hides the
 * line and uses color_999. Items of other types leave the view as it was.
 */
package com.mivarex.store.project.goods.detail.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.goods.spec.GoodsDetailItem
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder

class GoodsTabTitleViewHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_goods_detail_item_tab_title) {
    private val tvTitle = findView(R.id.tvTitle) as TextView
    private val vLine = findView(R.id.vLine)

    override fun onBindData(item: Any?, position: Int) {
        (item as? GoodsDetailItem)?.let { const ->
            tvTitle.text = const.imageUrl
            if (const.isSelected) {
                vLine.visibility = View.VISIBLE
                tvTitle.setTextColor(itemView.context.getColor(R.color.color_f51f45))
            } else {
                vLine.visibility = View.GONE
                tvTitle.setTextColor(itemView.context.getColor(R.color.color_999))
            }
        }
        super.onBindData(item, position)
    }
}
