/*
 * Binds one product card in the two-column grid: name, slogan, picture, price, corner tag and a
 * stock state. Out-of-stock products show a label and a faded picture.
 */
package com.mivarex.store.project.home.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.ui.ProductNames
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.HomeProductItemBean
import com.mivarex.store.main.R

class HomeProductGridItemHolder(val container: ViewGroup) : HomeItemBaseHolder(
    container,
    R.layout.home_product_grid_item
) {

    private val tagImage: BSImageView = findView(R.id.ivTag) as BSImageView
    private val pictureImage: BSImageView = findView(R.id.ivPicture) as BSImageView
    private val nameView: TextView = findView(R.id.tvName) as TextView
    private val contentView: TextView = findView(R.id.tvContent) as TextView
    private val priceView: TextView = findView(R.id.tvPrice) as TextView
    private val stateView: TextView = findView(R.id.tvState) as TextView
    override fun onBindData(any: Any?, position: Int) {
        if (any is HomeProductItemBean) {

            // The display name is built by ProductNames from the name, or an empty string when it
            // is null, plus the standard content.
            nameView.text = ProductNames.buildProductName(any.name ?: "", any.standardContent)
            contentView.text = any.listSlogan
            pictureImage.setImageUrl(any.listImgUrl)
            priceView.text = any.makePriceRichText()
            tagImage.setImageUrl(any.superscriptUrl)
            // Both branches set visibility, text and alpha, so a recycled card never keeps the
            // previous product's stock state.
            if (any.stock > 0) {
                stateView.text = null
                stateView.visibility = View.GONE
                pictureImage.alpha = 1.0f
            } else {
                stateView.text = stateView.context.getString(R.string.bsstore_goods_no_stock)
                stateView.visibility = View.VISIBLE
                // At 0 stock or less the picture is shown at half opacity.
                pictureImage.alpha = 0.5f
            }
        }
        super.onBindData(any, position)
    }

}
