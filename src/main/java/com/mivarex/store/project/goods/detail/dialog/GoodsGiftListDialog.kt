/*
 * Lists a product's gifts in a bottom sheet. setData loads the list and sizes the view, and
 * tapping a row opens that gift's product page through GoodsRouteUtil. The window setup and close
 * buttons follow the same pattern as the other detail dialogs.
 */
package com.mivarex.store.project.goods.detail.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.RecyclerView

import com.mivarex.store.data.response.GoodsSkuGiftBean
import com.mivarex.store.goods.R
import com.mivarex.store.util.GoodsRouteUtil
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager
import com.drametro.views.window.AbsCustomDialog

import app.analytics.JumpHelper.dpToPx
import app.timer.ClickHandler

/**
 * 底部赠品列表弹窗
 */
class GoodsGiftListDialog(context: Context) : AbsCustomDialog(context) {

    private val rvGift: RecyclerView
    private val giftAdapter = RecyclerViewAdapter<GoodsSkuGiftBean>()
        .setViewHolderFactory(GiftAdapter())

    init {
        rvGift = findViewById(R.id.rvGift)
    }

    override fun initView() {
        setContentView(R.layout.bsstore_goods_detail_dialog_gift)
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

        rvGift.layoutManager = SafeLinearLayoutManager(context)
        rvGift.adapter = giftAdapter
        // The value passed to getDataAt looks up the tapped item. If there is no item the handler
        // returns early, and a view with no context skips the jump. The tapped gift's spu and sku
        // ids select the page to open.
        giftAdapter.setItemClickListener { rv, view ->
            val item = giftAdapter.getDataAt(rv) ?: return@setItemClickListener
            (view?.context)?.let {
                GoodsRouteUtil.jumpToGoodsDetail(
                    it,
                    item.spuId,
                    item.skuId,
                    "商品详情页"
                )
            }
        }
    }

    /**
     * A list of more than three gifts gets a fixed 420dp height, so it scrolls inside that space:
     * 4 gifts give 420dp, while 3 wrap to content. The refresh is sent only after creation,
     * because the adapter is attached to rvGift in onCreate.
     */
    fun setData(giftList: List<GoodsSkuGiftBean>) {
        giftAdapter.setDataList(giftList)

        if (giftList.size > 3) {
            rvGift.layoutParams.height = dpToPx(420).toInt()
        } else {
            rvGift.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        if (isCreated) {
            giftAdapter.notifyDataSetChanged()
        }
    }
}
