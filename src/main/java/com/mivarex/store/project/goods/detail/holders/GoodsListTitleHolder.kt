/*
 * Shows a TextTabItem's value as a section title in the list, and reports its tabType through
 * TitleProvider. The text is set only if the inflated root is a TextView.
 */
package com.mivarex.store.project.goods.detail.holders

import android.view.ViewGroup
import android.widget.TextView
import app.goods.detail.tab.TextTabItem
import app.goods.detail.tab.TitleProvider
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder

class GoodsListTitleHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_goods_detail_item_list_title), TitleProvider {

    private var product: TextTabItem? = null

    override fun onBindData(item: Any?, position: Int) {
        (item as? TextTabItem)?.let {
            product = it
            (itemView as? TextView)?.text = product?.value
        }
        super.onBindData(item, position)
    }

    /**
     * Falls back to "PRODUCT" until an item is bound or when tabType is null.
     */
    override fun getTitle(): String {
        return product?.tabType ?: "PRODUCT"
    }
}
