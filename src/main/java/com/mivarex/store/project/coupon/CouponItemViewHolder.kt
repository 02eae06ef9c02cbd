/*
 * Shows one coupon as a list row. onBindData copies the name, time range, description and price
 * from a CouponItemBean into the views, and keeps the bean for the use button. applyStatus
 * restyles the row for a status code and caches that code in couponStatus, so a repeated call with
 * the same code does nothing. Tapping the bottom strip swaps which of the two description views is
 * shown and turns the arrow.
 */
package com.mivarex.store.project.coupon

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.timer.ClickHandler
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder

open class CouponItemViewHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.bsstore_coupon_item_mine) {

    /**
     * Starts at 0, which matches no branch of applyStatus, so the first call with 1, 2 or 3 always
     * restyles the row.
     */
    var couponStatus = 0
        private set

    var couponItem: CouponItemBean? = null

    val symbolView: TextView
    val priceView: TextView
    val titleView: TextView
    val timeView: TextView
    val descOpenView: TextView
    val descCloseView: TextView
    val maskView: View
    val stateImage: ImageView
    val arrowImage: ImageView
    val checkImage: ImageView
    val labelImage: ImageView
    val receiveView: TextView
    val useView: TextView
    val bottomView: View

    init {
        symbolView = findView(R.id.tvSymbol) as TextView
        priceView = findView(R.id.tvPrice) as TextView
        titleView = findView(R.id.tvTitle) as TextView
        timeView = findView(R.id.tvTime) as TextView
        descOpenView = findView(R.id.tvDescOpen) as TextView
        descCloseView = findView(R.id.tvDescClose) as TextView
        maskView = findView(R.id.viewMask)
        stateImage = findView(R.id.ivState) as ImageView
        arrowImage = findView(R.id.ivArrow) as ImageView
        checkImage = findView(R.id.ivCheck) as ImageView
        labelImage = findView(R.id.ivLabel) as ImageView
        receiveView = findView(R.id.tvReceive) as TextView
        useView = findView(R.id.tvToUse) as TextView
        bottomView = findView(R.id.viewBottom)
        // The listener reads couponItem at tap time, so it acts on the latest bound bean and does
        // nothing if no bean has been bound.
        useView.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(v: View) {
                couponItem?.jumpToUse(v.context, "优惠券")
            }
        })
        // Passes this holder to the shared companion function, so one toggle serves every row.
        bottomView.setOnClickListener { toggleDescription(this) }
    }

    // Status 1: not used, 2: used, 3: expired
    fun applyStatus(newStatus: Int) {
        // Equal codes are skipped, so colours and images are not reloaded on each rebind. A code
        // other than 1 to 3 changes no view but is still stored, so a later call with that same
        // code is skipped too.
        if (newStatus != couponStatus) {
            when (newStatus) {
                1 -> {
                    symbolView.setTextColor(itemView.context.getColor(R.color.color_f51f45))
                    priceView.setTextColor(itemView.context.getColor(R.color.color_f51f45))
                    stateImage.visibility = View.GONE
                    maskView.visibility = View.GONE
                    useView.visibility = View.VISIBLE
                }

                2 -> {
                    symbolView.setTextColor(itemView.context.getColor(R.color.color_f51f45))
                    priceView.setTextColor(itemView.context.getColor(R.color.color_f51f45))
                    stateImage.setImageResource(R.mipmap.bsstore_coupon_used)
                    stateImage.visibility = View.VISIBLE
                    maskView.visibility = View.VISIBLE
                    useView.visibility = View.GONE
                }

                3 -> {
                    symbolView.setTextColor(itemView.context.getColor(R.color.black))
                    priceView.setTextColor(itemView.context.getColor(R.color.black))
                    stateImage.setImageResource(R.mipmap.bsstore_coupon_expired)
                    stateImage.visibility = View.VISIBLE
                    maskView.visibility = View.VISIBLE
                    useView.visibility = View.GONE
                }
            }
            couponStatus = newStatus
        }
    }

    /**
     * Stores a status without touching the views. A following applyStatus with the same value is
     * then skipped, and the views keep whatever styling they had before.
     */
    fun saveStatus(status: Int) {
        couponStatus = status
    }

    override fun onBindData(o: Any?, index: Int) {
        // Any other payload keeps the previous bean and texts, but it is still passed to the base
        // class.
        if (o is CouponItemBean) {
            couponItem = o
            titleView.text = o.couponName
            timeView.text = o.timeScope
            // Both description views get the same text and differ only in visibility, which
            // toggleDescription swaps.
            descOpenView.text = o.couponDesc
            descCloseView.text = o.couponDesc
            priceView.text = o.priceYuan
        }
        super.onBindData(o, index)
    }

    companion object {

        private fun toggleDescription(holder: CouponItemViewHolder) {
            // When the open view is VISIBLE, this shows the close view and turns the arrow 180
            // degrees. Any other state, including GONE or INVISIBLE, goes back to the open view
            // with the arrow at 0.
            if (holder.descOpenView.visibility == View.VISIBLE) {
                holder.descOpenView.visibility = View.GONE
                holder.descCloseView.visibility = View.VISIBLE
                holder.arrowImage.rotation = 180f
            } else {
                holder.descOpenView.visibility = View.VISIBLE
                holder.descCloseView.visibility = View.GONE
                holder.arrowImage.rotation = 0f
            }
        }
    }
}
