/*
 * Binds one home product into a compact grid cell. The base holder inflates the layout, and the
 * title, image, price and corner-tag views are looked up once at construction. onBindData then
 * fills them from a HomeProductItemBean before handing off to the base class.
 */
package com.mivarex.store.project.home.holders

import android.view.ViewGroup
import android.widget.TextView
import app.home.ui.ProductNames
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.HomeProductItemBean
import com.mivarex.store.main.R

class HomeProductGridSmallItemHolder(itemView: ViewGroup) : HomeItemBaseHolder(
    itemView, R.layout.home_product_grid_small_item
) {

    val parentView: ViewGroup = itemView
    private val titleView: TextView = findView(R.id.hpgsi_title) as TextView
    private val imageView: BSImageView = findView(R.id.hpgsi_img) as BSImageView
    private val priceView: TextView = findView(R.id.hpgsi_price) as TextView
    private val tagView: BSImageView = findView(R.id.ivTag) as BSImageView

    /**
     * Items of any other type leave the views untouched but still reach super.onBindData.
     */
    override fun onBindData(item: Any?, position: Int) {
        if (item is HomeProductItemBean) {
            titleView.text = ProductNames.buildProductName(item.name ?: "", item.standardContent)
            imageView.setImageUrl(item.listImgUrl)
            priceView.text = item.makePriceRichText()
            tagView.setImageUrl(item.superscriptUrl)
        }
        super.onBindData(item, position)
    }
}
