/*
 * Shows one product image whose URL is the value of a TextTabItem. The image height is set to the
 * screen width in pixels, and getTitle reports the bound item's tabType.
 */
package com.mivarex.store.project.goods.detail.holders

import android.view.ViewGroup
import app.goods.detail.tab.TextTabItem
import app.goods.detail.tab.TitleProvider
import com.mivarex.store.common.views.BSImageView
import com.drametro.rvexpand.ItemHolder

class GoodsListImageHolder(imgPicture: BSImageView) : ItemHolder(imgPicture), TitleProvider {
    private val picture: BSImageView = imgPicture

    private var product: TextTabItem? = null

    init {
        imgPicture.autoFill = true
        // Height equals the screen width, so the image area is as tall as the screen is wide.
        imgPicture.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, itemView.context.resources.displayMetrics.widthPixels
        )
    }

    override fun onBindData(item: Any?, position: Int) {
        (item as? TextTabItem)?.let {
            product = it
            picture.setImageUrl(product?.value)
        }
        super.onBindData(item, position)
    }

    override fun getTitle(): String {
        // "PRODUCT" is returned before any bind or when tabType is null.
        return product?.tabType ?: "PRODUCT"
    }
}
