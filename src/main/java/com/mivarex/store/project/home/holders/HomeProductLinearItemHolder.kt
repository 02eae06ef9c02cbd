/*
 * Binds one home product into a full-width row: title, slogan, image, price and left tag come from
 * a HomeProductItemBean. It also shows stock state, so an out-of-stock row gets a label and a
 * dimmed image. View lookups happen once at construction, while onBindData runs on every bind and
 * then defers to the base holder.
 */
package com.mivarex.store.project.home.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.ui.ProductNames
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.HomeProductItemBean
import com.mivarex.store.main.R

class HomeProductLinearItemHolder(itemView: ViewGroup) : HomeItemBaseHolder(
    itemView, R.layout.home_product_linear_item
) {

    val parentView: ViewGroup = itemView
    private val titleView: TextView = findView(R.id.hpli_title) as TextView
    private val leftTagView: BSImageView = findView(R.id.ivLeftTag) as BSImageView
    private val contentView: TextView = findView(R.id.hpli_content) as TextView
    private val imageView: BSImageView = findView(R.id.hpli_img) as BSImageView
    private val priceView: TextView = findView(R.id.hpli_price) as TextView
    private val stateView: TextView = findView(R.id.hpli_state) as TextView

    override fun onBindData(item: Any?, position: Int) {
        if (item is HomeProductItemBean) {
            titleView.text = ProductNames.buildProductName(item.name ?: "", item.standardContent)
            contentView.text = item.listSlogan
            imageView.setImageUrl(item.listImgUrl)
            priceView.text = item.makePriceRichText()
            leftTagView.setImageUrl(item.superscriptUrl)
            //state
            if (item.stock > 0) {
                stateView.text = null
                stateView.visibility = View.GONE
                imageView.alpha = 1f
            } else {
                stateView.text = stateView.context.getString(R.string.bsstore_goods_no_stock)
                stateView.visibility = View.VISIBLE
                imageView.alpha = 0.5f
            }
        }
        super.onBindData(item, position)
    }
}
