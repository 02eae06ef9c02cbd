/*
 * Draws one goods row of the order-confirm list: picture, name, config text, quantity and price.
 * When the SKU carries an activity price, that price is shown as the main price and the shop price
 * appears struck through beside it. Gifts appear in a nested vertical list under a header row, and
 * tapping the header shows or hides that list.
 */
package com.mivarex.store.project.confirm.holder

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.GoodsSkuGiftBean
import com.mivarex.store.data.response.PurchaseGoodsSkuBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.gift.GoodsGiftImageTextItemHolder
import com.mivarex.store.util.buildProductConfigString
import com.mivarex.store.util.makeHumpPrice
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager

class OrderGoodsItemHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_confirm_item_goods) {

    private val pictureView = findView(R.id.ivPicture) as BSImageView
    private val titleView = findView(R.id.tvTitle) as TextView
    private val configView = findView(R.id.tvConfig) as TextView
    private val countView = findView(R.id.tvCount) as TextView
    private val moneyView = findView(R.id.tvMoney) as TextView
    private val oldPriceView = findView(R.id.tvOldPrice) as TextView
    private val giftLayout = findView(R.id.layoutGift)
    private val giftArrow = findView(R.id.ivGiftArrow)
    private val giftRecycler = findView(R.id.rvGift) as RecyclerView
    private val giftAdapter = RecyclerViewAdapter<GoodsSkuGiftBean>()

    init {
        // Replaces the paint flags with strike-through plus anti-aliasing, so the old price is
        // always drawn crossed out.
        oldPriceView.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The toggle keys off the list's current visibility and turns the arrow to 180° while open
        // and back to 0° when closed; bind does not reset this state.
        giftLayout.setOnClickListener {
            if (giftRecycler.visibility == View.VISIBLE) {
                giftRecycler.visibility = View.GONE
                giftArrow.rotation = 0f
            } else {
                giftRecycler.visibility = View.VISIBLE
                giftArrow.rotation = 180f
            }
        }
        giftRecycler.layoutManager =
            SafeLinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        giftRecycler.adapter = giftAdapter
        giftAdapter.setViewHolderFactory(GiftItemFactory())
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is PurchaseGoodsSkuBean) {
            pictureView.setImageUrl(data.listImgUrl)
            titleView.text = data.name
            configView.text = buildProductConfigString(data.standardContent)
            countView.text = "x${data.num}"
            // Uses the activity price when the activity and its price are both non-null, and falls
            // back to yuanShopPrice otherwise.
            moneyView.text = makeHumpPrice(
                itemView.context.getString(R.string.bsstore_symbol_currency),
                data.activity?.activityPrice ?: data?.yuanShopPrice, 12, 16, 12
            )
            // The struck-through shop price is shown only for a non-empty activity price and
            // hidden for a null or empty one.
            if (!data.activity?.activityPrice.isNullOrEmpty()) {
                oldPriceView.text =
                    itemView.context.getString(R.string.bsstore_symbol_currency) + data.yuanShopPrice
                oldPriceView.visibility = View.VISIBLE
            } else {
                oldPriceView.visibility = View.GONE
            }
            // Rows without gifts hide the whole gift block; otherwise the nested adapter gets this
            // SKU's gift list and refreshes on every bind.
            if (data.gift.isNullOrEmpty()) {
                giftLayout.visibility = View.GONE
            } else {
                giftLayout.visibility = View.VISIBLE
                giftAdapter.setDataList(data.gift)
                giftAdapter.notifyDataSetChanged()
            }
        }
        // Runs after the fields are filled and for any data type, including data that skipped the
        // branch above.
        super.onBindData(data, position)
    }

    /**
     * create returns a GoodsGiftImageTextItemHolder for each gift row; bind leaves the holder
     * untouched.
     */
    class GiftItemFactory : ViewBinder {

        override fun create(parent: View?, type: Int): ViewBindingTarget<View> {
            return GoodsGiftImageTextItemHolder(parent as ViewGroup)
        }

        override fun bind(
            holder: ViewBindingTarget<View>?,
            viewType: Int,
            position: Int,
            data: Any?
        ) {
        }

    }

}
