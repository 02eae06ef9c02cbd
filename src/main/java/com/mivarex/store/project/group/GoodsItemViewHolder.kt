/*
 * Fills one goods card with the name, slogan, picture, stock state, price, an optional
 * struck-through original price and a corner tag. Clicking the card opens the goods detail page
 * with the location label given at construction, then notifies an optional listener. Binding skips
 * every view update when an equal goods object is bound again, so the stored goods field also
 * serves as a cache.
 */
package com.mivarex.store.project.group

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.RecommendGoodsBean
import com.mivarex.store.goods.R
import com.mivarex.store.util.GoodsRouteUtil
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RefuseItemClick

@RefuseItemClick
open class GoodsItemViewHolder(parent: ViewGroup, val location: String) :
    ItemHolder(parent, R.layout.bsstore_recommend_item_goods) {

    val nameView: TextView = findView(R.id.tvName) as TextView
    val sloganView: TextView = findView(R.id.tvDesc) as TextView
    val stateView: TextView = findView(R.id.tvState) as TextView
    val priceView: TextView = findView(R.id.tvPrice) as TextView
    val qiView = findView(R.id.tvQi)
    val oldPriceView: TextView = findView(R.id.tvOldPrice) as TextView
    val pictureView: BSImageView = findView(R.id.ivPicture) as BSImageView
    val tagView: BSImageView = findView(R.id.ivTag) as BSImageView

    /**
     * Last bound goods: it is compared against new data to skip rebinding an equal item, and the
     * click handler reads it.
     */
    private var goods: RecommendGoodsBean? = null

    var clickListener: OnItemClickListener? = null

    init {
        // Set once because the same view is reused across binds; assigning the flags also clears
        // any other paint flags.
        oldPriceView.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    override fun onBindData(data: Any?, realPosition: Int) {
        // Reattached on every bind so realPosition stays current. It does nothing until goods is
        // set, and if data is not a RecommendGoodsBean it acts on the previously stored goods.
        itemView.setOnClickListener {
            goods?.let { info ->
                GoodsRouteUtil.jumpToGoodsDetail(it.context, info.spuId, info.skuId, location)
                clickListener?.onItemClick(realPosition, it, info)
            }
        }
        if (data is RecommendGoodsBean && data != goods) {
            goods = data
            nameView.text = data.name
            sloganView.text = data.listSlogan
            pictureView.setImageUrl(data.listImgUrl)
            // A stock of zero or below shows the out-of-stock text and dims the picture to half
            // opacity.
            if (data.stock > 0) {
                stateView.text = null
                stateView.visibility = View.GONE
                pictureView.alpha = 1f
            } else {
                stateView.text = itemView.context.getString(R.string.bsstore_goods_no_stock)
                stateView.visibility = View.VISIBLE
                pictureView.alpha = 0.5f
            }
            if (data.isSingle == true) {
                qiView.visibility = View.GONE
            } else {
                qiView.visibility = View.VISIBLE
            }
            // Uses minShopPriceYuan when it is non-empty, otherwise shopPriceYuan; if both are
            // missing, only the currency symbol is shown.
            val shopPriceStr = if (data.minShopPriceYuan?.isNotEmpty() == true) {
                itemView.context.getString(R.string.bsstore_symbol_currency) + data.minShopPriceYuan
            } else {
                itemView.context.getString(R.string.bsstore_symbol_currency) + (data.shopPriceYuan
                    ?: "")
            }
            // With an activity price of "5" and a shop price of "9.9", the main price shows symbol
            // plus 5 and the struck-through view shows symbol plus 9.9. Without an activity price
            // the struck-through view is hidden.
            if (data.activityPriceYuan?.isNotEmpty() == true) {
                val actPriceStr = itemView.context.getString(R.string.bsstore_symbol_currency) + data.activityPriceYuan
                priceView.text = actPriceStr
                oldPriceView.text = shopPriceStr
                oldPriceView.visibility = View.VISIBLE
            } else {
                priceView.text = shopPriceStr
                oldPriceView.visibility = View.GONE
            }
            tagView.setImageUrl(data.superscriptUrl)
        }
        super.onBindData(data, realPosition)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View, goods: RecommendGoodsBean)
    }
}
