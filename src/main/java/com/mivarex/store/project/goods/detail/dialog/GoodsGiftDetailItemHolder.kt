/*
 * Shows one gift row. The holder inflates the gift layout, keeps its four child views, and on each
 * bind fills them from a GoodsSkuGiftBean before handing off to the base class.
 */
package com.mivarex.store.project.goods.detail.dialog

import android.view.ViewGroup
import android.widget.TextView

import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.GoodsSkuGiftBean
import com.mivarex.store.goods.R
import com.mivarex.store.util.buildProductConfigString
import com.drametro.rvexpand.ItemHolder

class GoodsGiftDetailItemHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_cart_item_gift_detail) {

    private val pictureView: BSImageView = findView(R.id.ivPicture) as BSImageView
    private val nameView: TextView = findView(R.id.tvName) as TextView
    private val descView: TextView = findView(R.id.tvDesc) as TextView
    private val priceView: TextView = findView(R.id.tvPrice) as TextView

    /**
     * An item that is not a GoodsSkuGiftBean, null included, skips the fill and leaves whatever
     * the row showed before, but the base call still runs.
     */
    override fun onBindData(item: Any?, position: Int) {
        (item as? GoodsSkuGiftBean)?.let {
            pictureView.setImageUrl(it.listImgUrl)
            nameView.text = it.name
            descView.text = buildProductConfigString(it.standardContent)
            // A missing price still gets formatted, with an empty string in the price template.
            priceView.text = itemView.context.getString(
                R.string.bsstore_goods_price_format,
                it.yuanShopPrice ?: ""
            )
        }

        super.onBindData(item, position)
    }
}
