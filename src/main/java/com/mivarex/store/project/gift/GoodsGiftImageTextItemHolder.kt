/*
 * Shows one gift SKU as a list row: the holder inflates the gift image-text layout, finds its
 * picture, name and count views once, and fills them from each bound gift bean.
 */
package com.mivarex.store.project.gift

import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.GoodsSkuGiftBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder

class GoodsGiftImageTextItemHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_cart_item_gift_image_text) {
    private val picture: BSImageView = findView(R.id.ivPicture) as BSImageView
    private val name: TextView = findView(R.id.tvName) as TextView
    private val count: TextView = findView(R.id.tvCount) as TextView

    override fun onBindData(data: Any?, position: Int) {
        // Data of any other type leaves the views unchanged, so a reused row keeps earlier
        // content.
        if (data is GoodsSkuGiftBean) {
            picture.setImageUrl(data.listImgUrl)
            name.text = data.name
            // A num of 2 shows as "x2".
            count.text = "x" + data.num
        }
        super.onBindData(data, position)
    }
}
