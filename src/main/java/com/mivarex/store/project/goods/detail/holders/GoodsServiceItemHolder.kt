/*
 * Fills one service row with the name and description of a GoodsServiceBean. Items of other types
 * leave both texts unchanged, and the superclass bind runs in either case.
 */
package com.mivarex.store.project.goods.detail.holders

import android.widget.TextView
import android.view.ViewGroup
import com.mivarex.store.data.response.GoodsServiceBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder

class GoodsServiceItemHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_goods_detail_item_service_item) {
    private val tvTitle = findView(R.id.tvTitle) as TextView
    private val tvDesc = findView(R.id.tvDesc) as TextView

    override fun onBindData(item: Any?, position: Int) {
        (item as? GoodsServiceBean)?.let { const ->
                tvTitle.text = const.name
                tvDesc.text = const.description

        }
        super.onBindData(item, position)
    }
}
