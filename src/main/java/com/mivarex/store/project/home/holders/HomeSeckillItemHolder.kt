/*
 * Renders one flash-sale item cell with an image, a name, the sale price and the original price
 * drawn with a strikethrough. Views are filled only for a HomeSeckillItemBean, and every item is
 * passed on to the base class.
 */
package com.mivarex.store.project.home.holders

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.HomeSeckillItemBean
import com.mivarex.store.main.R

class HomeSeckillItemHolder(parent: ViewGroup) :
    HomeItemBaseHolder(parent, R.layout.home_seckill_layout_item) {
    private val imageView = findView(R.id.commodity_img) as BSImageView
    private val nameView = findView(R.id.commodity_name) as TextView
    private val presentPriceView = findView(R.id.commodity_present_price) as TextView
    private val originalPriceView = findView(R.id.commodity_original_price) as TextView
    override fun onBindData(item: Any?, position: Int) {
        if (item is HomeSeckillItemBean) {
            imageView.setImageUrl(item.listImgUrl)
            nameView.text = item.goodsName
            presentPriceView.text =
                itemView.context.getString(R.string.price_format, item.activityPriceYuan)
            itemView.context.getString(R.string.price_format, item.shopPriceYuan).let {
                val sb = SpannableString(it)
                // The span covers the whole formatted text, from 0 to its length, so anything the
                // format adds around the number is struck too.
                sb.setSpan(
                    StrikethroughSpan(),
                    0,
                    it.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                originalPriceView.text = sb
            }
        }
        super.onBindData(item, position)
    }
}
