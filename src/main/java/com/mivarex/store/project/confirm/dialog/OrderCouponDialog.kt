/*
 * Shows a bottom-anchored dialog that lists coupons and lets at most one of them be chosen.
 * setData loads the list, flags the entry whose couponUserId equals the given id and stores its
 * index in selectPosition, which stays -1 when nothing matches. Row taps in onCreate toggle an
 * entry, clear the one chosen before and refresh the summary text. The tvSure branch of the click
 * handler reports the chosen couponUserId to the listener from setConfirmListener and then closes
 * the dialog.
 */
package com.mivarex.store.project.confirm.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import app.callback.ViewBinder
import app.callback.ResultCallback
import app.callback.ViewBindingTarget
import app.timer.ClickHandler
import app.analytics.JumpHelper.dpToPx
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.goods.R
import com.mivarex.store.goods.databinding.BsstoreConfirmDialogCouponBinding
import com.mivarex.store.project.confirm.holder.OrderCouponItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.views.window.AbsCustomDialog

class OrderCouponDialog(context: Context) : AbsCustomDialog(context) {

    private val safeClick: ClickHandler
    private val bind: BsstoreConfirmDialogCouponBinding
    private val couponAdapter: RecyclerViewAdapter<CouponItemBean>
    /**
     * Index into couponAdapter of the chosen coupon, or -1 for none; both setData and row taps
     * write it, and the summary and the confirm branch read it.
     */
    private var selectPosition: Int
    private var selectListener: ResultCallback<Long>? = null

    init {
        bind = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.bsstore_confirm_dialog_coupon,
            null, false
        )
        couponAdapter = RecyclerViewAdapter<CouponItemBean>()
            .setViewHolderFactory(CouponItemFactory())
        safeClick = object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                when (v?.id) {
                    R.id.ivClose -> {
                        dismiss()
                    }
                    R.id.tvSure -> {
                        // Reports true with the couponUserId at selectPosition; the safe call
                        // passes null when no row is chosen.
                        selectListener?.onResult(
                            true,
                            couponAdapter.getDataAt(selectPosition)?.couponUserId
                        )
                        dismiss()
                    }
                }
            }
        }
        selectPosition = -1
    }

    private fun showSelectCouponMoney(bean: CouponItemBean?) {
        if (bean == null) {
            bind.tvConfirm.visibility = View.GONE
            bind.tvTitle.visibility = View.GONE
        } else {
            bind.tvConfirm.visibility = View.VISIBLE
            bind.tvTitle.visibility = View.VISIBLE
            bind.tvConfirm.text =
                context.getString(R.string.bsstore_confirm_coupon_select_tip_format)
            bind.tvTitle.text = context.getString(
                R.string.bsstore_goods_price_format,
                (bean.priceYuan)
            )
        }
    }

    /**
     * Sets the window to full width and wrapped height at the bottom, with a transparent
     * background and no decor padding, so the layout's own shape reaches the screen edges.
     */
    override fun initWindow(window: Window) {
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bind.root)
        bind.rootLayout.setOnClickListener(safeClick)
        bind.ivClose.setOnClickListener(safeClick)
        bind.tvTips.setOnClickListener(safeClick)
        // Example: row 2 is chosen and row 5 is tapped, so row 5 turns selected, row 2 is cleared,
        // both rows refresh and selectPosition becomes 5. Tapping row 5 again unselects it and
        // skips the clearing step, because selectPosition equals the tapped position.
        couponAdapter.setItemClickListener { position, view ->
            val item = couponAdapter.getDataAt(position) ?: return@setItemClickListener
            item.selected = !(item.selected)
            // only one coupon can be selected: clear the previous one
            if (selectPosition != position) {
                if (selectPosition >= 0) {
                    couponAdapter.getDataAt(selectPosition)?.selected = false
                    couponAdapter.notifyItemChanged(selectPosition)
                }
            }
            couponAdapter.notifyItemChanged(position)
            // Unselecting leaves no selection (-1), which showSelectCouponMoney then shows as hidden
            // totals.
            selectPosition = if (item.selected) position else -1
            showSelectCouponMoney(couponAdapter.getDataAt(selectPosition))
        }
        bind.couponList.adapter = couponAdapter
    }

    fun setConfirmListener(listener: ResultCallback<Long>) {
        selectListener = listener
    }

    /**
     * May run before onCreate; each call clears the old selection first. If two items share
     * selectedId, both are flagged selected, but selectPosition keeps the later index.
     */
    fun setData(items: List<CouponItemBean>?, selectedId: Long?) {
        couponAdapter.setDataList(items)
        selectPosition = -1
        if (items == null || items.isEmpty()) {
        } else {
            for ((index, item) in items.withIndex()) {
                val itemCouponUserId = item.couponUserId
                if (selectedId == null || itemCouponUserId != selectedId) {
                    item.selected = false
                } else {
                    item.selected = true
                    selectPosition = index
                }
            }
        }
        // With more than four coupons the list is capped at 420dp and scrolls; otherwise it wraps
        // its rows.
        if (couponAdapter.size > 4) {
            bind.couponList.layoutParams.height = dpToPx(420).toInt()
        } else {
            bind.couponList.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Notifies only after creation; before that, the adapter is attached in onCreate and then
        // reads the data already set.
        if (isCreated) {
            couponAdapter.notifyDataSetChanged()
        }
        showSelectCouponMoney(couponAdapter.getDataAt(selectPosition))
    }

    /**
     * create returns an OrderCouponItemHolder for each row; bind leaves the holder untouched, and
     * the holder fills its views in its own onBindData.
     */
    class CouponItemFactory : ViewBinder {

        override fun create(parent: View?, type: Int): ViewBindingTarget<View> {
            return OrderCouponItemHolder(parent as ViewGroup)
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
