/*
 * Shows a product's coupons in a bottom sheet with two sections, received and not yet received,
 * each led by a title row. setData sorts the incoming coupons into those two buckets and rebuilds
 * the adapter list from them. A callback stored on the adapter passes any coupon id it receives on
 * to receiveCouponListener. setUseCouponPrice separately shows or hides the line with the chosen
 * coupon price.
 */
package com.mivarex.store.project.goods.detail.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager
import com.drametro.views.window.AbsCustomDialog

import app.goods.detail.tab.CouponTabItem
import app.goods.detail.listener.CouponIdCallback
import app.analytics.JumpHelper.dpToPx
import app.timer.ClickHandler

/**
 * 底部优惠券列表弹窗
 */
class GoodsCouponListDialog(context: Context) : AbsCustomDialog(context) {

    private val rvCoupons: RecyclerView
    private val tvSelect: TextView
    private val tvMoney: TextView
    private val couponAdapter = RecyclerViewAdapter<CouponTabItem>()
        .setViewHolderFactory(CouponAdapter())

    /**
     * The two title rows are built once with no coupon and get their label and hint in onCreate,
     * and setData reuses the same two objects on every call.
     */
    private val receivedTitleEntity = CouponTabItem(null)
    private val unreceivedTitleEntity = CouponTabItem(null)
    private val receivedCouponList = arrayListOf<CouponTabItem>()
    private val unreceivedCouponList = arrayListOf<CouponTabItem>()

    /**
     * 领券回调，回传优惠券id
     */
    var receiveCouponListener: CouponIdCallback? = null

    init {
        // These lookups rely on the layout from initView already being set on the dialog.
        rvCoupons = findViewById(R.id.rvCoupons)
        tvSelect = findViewById(R.id.tvSelect)
        tvMoney = findViewById(R.id.tvMoney)
    }

    override fun initView() {
        setContentView(R.layout.bsstore_goods_detail_dialog_coupon)
    }

    override fun initWindow(window: Window) {
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val clickHandler = object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                dismiss()
            }
        }

        findViewById<View>(R.id.ivClose).setOnClickListener(clickHandler)
        findViewById<View>(R.id.tvClose).setOnClickListener(clickHandler)

        receivedTitleEntity.label = context.getString(R.string.bsstore_coupon_has_received)
        receivedTitleEntity.hint = context.getString(R.string.bsstore_coupon_has_received_title)

        unreceivedTitleEntity.label = context.getString(R.string.bsstore_coupon_wait_receive)
        unreceivedTitleEntity.hint = context.getString(R.string.bsstore_coupon_wait_receive_title)

        // The listener is read at the moment a coupon id arrives, so it may be set or replaced
        // after onCreate; if none is set, the id is dropped.
        couponAdapter.putExtra(0, object : CouponIdCallback {
            override fun onCouponSelected(id: Long) {
                receiveCouponListener?.onCouponSelected(id)
            }
        })

        rvCoupons.layoutManager = SafeLinearLayoutManager(context)
        // With no item animator, rebuilt lists are redrawn without change animations.
        rvCoupons.itemAnimator = null
        rvCoupons.adapter = couponAdapter
    }

    fun setData(couponList: List<CouponItemBean>?) {
        // Clearing all three lists first makes each call a full rebuild, so repeated calls never
        // stack old entries.
        couponAdapter.getDataList().clear()
        receivedCouponList.clear()
        unreceivedCouponList.clear()

        if (couponList != null) {
            couponList.forEach {
                // A hasReceived() result of false or null puts the coupon in the unreceived
                // bucket.
                if (it.hasReceived() == true) {
                    receivedCouponList.add(CouponTabItem(it))
                } else {
                    unreceivedCouponList.add(CouponTabItem(it))
                }
            }
        }

        // Received coupons come first, and a bucket with no coupons gets no title either, so a
        // null or empty input leaves the list empty.
        if (receivedCouponList.size > 0) {
            couponAdapter.addData(receivedTitleEntity)
            couponAdapter.addDataList(receivedCouponList)
        }

        if (unreceivedCouponList.size > 0) {
            couponAdapter.addData(unreceivedTitleEntity)
            couponAdapter.addDataList(unreceivedCouponList)
        }

        // The count includes title rows. For example, 2 received plus 2 unreceived gives 6 rows
        // and a fixed 420dp height, while 3 received alone gives 4 rows and wraps to content.
        if (couponAdapter.getSize() > 4) {
            rvCoupons.layoutParams.height = dpToPx(420).toInt()
        } else {
            rvCoupons.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Before creation the adapter is not yet attached to rvCoupons, so only a created dialog
        // is told to refresh.
        if (isCreated) {
            couponAdapter.notifyDataSetChanged()
        }
    }

    fun setUseCouponPrice(price: String?) {
        // A null or empty price hides both the label and the amount.
        if (price != null && price.isNotEmpty()) {
            tvSelect.visibility = View.VISIBLE
            tvMoney.visibility = View.VISIBLE
            tvMoney.text = context.getString(
                R.string.bsstore_goods_price_format,
                price
            )
        } else {
            tvSelect.visibility = View.GONE
            tvMoney.visibility = View.GONE
        }
    }
}
