/*
 * Fills the goods info section of a goods detail page: name with its config, price and
 * interest-free note, slogan, chosen spec and count, a gift row, a service row and a coupon block
 * with an estimated price. onReceiveExtra stores a GoodsDetailView that receives every row click,
 * and onBindData caches the chosen SKU and count before it fills the views. onCouponsLoaded, from
 * CouponListener, keeps the full coupon list and shows at most three of them. onBindData and a
 * non-empty onCouponsLoaded both end by recomputing the estimate from the shared selectedSku,
 * coupons and count, so either one may arrive first.
 */
package com.mivarex.store.project.goods.detail.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.analytics.JumpHelper
import app.goods.detail.GoodsDetailView
import app.goods.detail.coupon.CouponListener
import app.goods.detail.tab.CouponSelection
import app.goods.detail.tab.GoodsTabItem
import app.goods.spec.SkuItem
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.data.response.GoodsServiceBean
import com.mivarex.store.data.response.GoodsSkuGiftBean
import com.mivarex.store.goods.R
import com.mivarex.store.util.buildProductConfigString
import com.google.android.flexbox.FlexboxLayoutManager
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager

class GoodsDetailViewHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_goods_detail_item_info), CouponListener {
    private val layoutPrice = findView(R.id.layoutPrice)
    private val tvPrice = findView(R.id.tvGoodsPrice) as TextView
    private val tvInterest = findView(R.id.tvInterest) as TextView
    private val tvGoodsName = findView(R.id.tvGoodsName) as TextView
    private val tvGoodsDesc = findView(R.id.tvGoodsDesc) as TextView
    private val tvSelect = findView(R.id.tvGoodsSelect) as TextView
    private val layoutSelect = findView(R.id.layoutSelect)
    private val layoutCoupon = findView(R.id.layoutCoupon)
    private val tvCouponLabel = findView(R.id.tvCouponLabel)
    private val tvDiscount = findView(R.id.tvDiscount) as TextView
    private val rvCoupons = findView(R.id.rvCoupons) as RecyclerView
    private val layoutGift = findView(R.id.layoutGift)
    private val tvGiftDesc = findView(R.id.tvGiftDesc) as TextView
    private val tvGiftCount = findView(R.id.tvGiftCount) as TextView
    private val rvGifts = findView(R.id.rvGiftImage) as RecyclerView
    private val layoutService = findView(R.id.layoutService)
    private val rvService = findView(R.id.rvService) as RecyclerView

    /**
     * Set only in onReceiveExtra; until then every click handler below calls nothing because each
     * goes through listener?.
     */
    private var listener: GoodsDetailView? = null
    private val giftAdapter = RecyclerViewAdapter<GoodsSkuGiftBean>()
    private val couponAdapter = RecyclerViewAdapter<CouponItemBean>()
    private val serviceAdapter = RecyclerViewAdapter<GoodsServiceBean>()
    private var services: List<GoodsServiceBean>? = null
    /**
     * One builder reused across binds, emptied before each gift text is built.
     */
    private val giftText = StringBuilder()
    /**
     * Full list from onCouponsLoaded, not just the three rows shown; the estimate is computed
     * against all of it.
     */
    private val coupons = ArrayList<CouponItemBean>()
    /**
     * Null when there is no estimate, and passed as is to showCoupons.
     */
    private var estimatedPrice: String? = null
    private var selectedSku: SkuItem? = null
    /**
     * Stays 1 until onBindData copies data.count.
     */
    private var count: Int = 1

    init {
        // The click is reported before the spec dialog opens, both with the argument 1.
        layoutSelect.setOnClickListener { listener?.reportActionClick(1); listener?.showSpecDialog(1) }
        // Taps on the gift row do nothing while the gift list is empty.
        layoutGift.setOnClickListener { if (giftAdapter.dataList.size > 0) listener?.showGifts(giftAdapter.dataList) }
        layoutCoupon.setOnClickListener { listener?.showCoupons(estimatedPrice) }
        tvCouponLabel.setOnClickListener { listener?.showCoupons(estimatedPrice) }
        layoutService.setOnClickListener { listener?.showServices(serviceAdapter.dataList) }

        serviceAdapter.setViewHolderFactory(ServiceItemBinder())
        val flexboxLayoutManager = FlexboxLayoutManager(itemView.context)
        rvService.layoutManager = flexboxLayoutManager
        rvService.adapter = serviceAdapter

        giftAdapter.setViewHolderFactory(GiftImageBinder())
        rvGifts.layoutManager = SafeLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        rvGifts.adapter = giftAdapter

        couponAdapter.setViewHolderFactory(CouponBinder())
        rvCoupons.layoutManager = SafeLinearLayoutManager(itemView.context)
        rvCoupons.adapter = couponAdapter

        // Hidden until onCouponsLoaded receives at least one coupon.
        layoutCoupon.visibility = View.GONE
    }

    /**
     * Prints the amount from CouponSelection.create without trailing zeros in plain notation, so
     * 1999.00 gives "1999" and 12.50 gives "12.5". With an estimate the discount line is filled
     * and the coupon list gets 34dp of top padding to clear it. Without one the line is cleared
     * and the padding drops to 6dp.
     */
    private fun updateEstimatedPrice() {
        val estimated = CouponSelection.create(selectedSku, coupons, count)
        estimatedPrice = estimated?.amount?.stripTrailingZeros()?.toPlainString()
        if (estimatedPrice?.isNotEmpty() == true) {
            tvDiscount.text = itemView.context.getString(R.string.bsstore_coupon_estimated_price_format, estimatedPrice)
            rvCoupons.setPadding(0, JumpHelper.dpToPx(34).toInt(), 0, 0)
        } else {
            tvDiscount.text = null
            rvCoupons.setPadding(0, JumpHelper.dpToPx(6).toInt(), 0, 0)
        }
    }

    /**
     * Other item types are ignored, and any listener set earlier is kept.
     */
    override fun onReceiveExtra(item: Any?, position: Int) {
        if (item is GoodsDetailView) {
            this.listener = item
        }
    }

    /**
     * A non-GoodsTabItem or a null goodsInfo changes nothing, so the views keep whatever they
     * showed before.
     */
    override fun onBindData(item: Any?, position: Int) {
        (item as? GoodsTabItem)?.let { const ->
            val data = const.goodsInfo
            if (data != null) {
                selectedSku = data.selectedItem
                count = data.count
                tvGoodsName.text = "${data.goodsName} ${buildProductConfigString(data.selectedItem?.standardContent, " ")}"

                // With no activity beforeEnd falls back to 0, so only skuId decides whether the
                // price row shows.
                val time = data.selectedItem?.activity?.beforeEnd() ?: 0L
                // The price row shows only when no activity time is left and skuId is non-zero.
                if (time <= 0 && data.skuId != 0L) {
                    layoutPrice.visibility = View.VISIBLE
                    tvPrice.text = data.selectedItem?.shopPrice
                    // A null or empty freeInstallments hides the interest note.
                    if (data.freeInstallments?.isNotEmpty() == true) {
                        tvInterest.text =
                            itemView.context.getString(R.string.bsstore_goods_free_interest_format, data.freeInstallments)
                        tvInterest.visibility = View.VISIBLE
                    } else {
                        tvInterest.visibility = View.GONE
                    }
                } else {
                    layoutPrice.visibility = View.GONE
                }

                tvGoodsDesc.text = data.slogan
                // Reads as "<config>，<count><unit>", e.g. "8GB 128GB，2件" when count is 2.
                if (data.skuId > 0) {
                    val text =  buildProductConfigString(data.selectedItem?.standardContent) + "，" + data.count + itemView.context.getString(R.string.bsstore_goods_unit_piece)
                    tvSelect.text = text
                } else {
                    tvSelect.text = null
                }

                // 添加赠品显示
                val gifts = data.selectedItem?.gifts
                if (gifts != null && gifts.isNotEmpty()) {
                    // Emptied first so gift names from an earlier bind do not carry over.
                    giftText.delete(0, giftText.length)
                    layoutGift.visibility = View.VISIBLE
                    giftAdapter.setDataList(data.selectedItem?.gifts)
                    tvGiftCount.text = itemView.context.getString(R.string.bsstore_goods_total_count_format, gifts.size)
                    giftText.append(itemView.context.getString(R.string.bsstore_goods_gift_until_finished))
                    // Two gifts, A with num 1 and B with num 2, give the prefix then "Ax1，Bx2".
                    gifts.forEachIndexed { index, it ->
                        if (index > 0) {
                            giftText.append("，")
                        }
                        giftText.append(it.name).append("x").append(it.num)
                    }
                    tvGiftDesc.text = giftText.toString()
                    giftAdapter.notifyDataSetChanged()
                } else {
                    layoutGift.visibility = View.GONE
                }

                // 添加服务项
                val services = data.services
                if (services != null && services.isNotEmpty()) {
                    serviceAdapter.setDataList(services)
                    serviceAdapter.notifyDataSetChanged()
                    layoutService.visibility = View.VISIBLE
                } else {
                    layoutService.visibility = View.GONE
                }
                // Recomputes the estimate for the newly bound SKU and count against the coupons
                // already loaded.
                updateEstimatedPrice()
            }
        }
    }

    /**
     * Each service shows as a summary line with a leading middle dot, and the layout's root must
     * be a TextView for the text to be set.
     */
    class ServiceItemBinder : ViewBinder {
        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
            return ItemHolder(parent as ViewGroup, R.layout.bsstore_goods_detail_item_service_summary)
        }

        override fun bind(target: ViewBindingTarget<View>?, viewType: Int, position: Int, item: Any?) {
            (target?.root as? TextView)?.text = "\u00B7 ${(item as? GoodsServiceBean)?.name}"
        }
    }

    /**
     * Builds a 48dp square image view in code, with no layout file, and loads the gift's
     * listImgUrl into it.
     */
    class GiftImageBinder : ViewBinder {
        override fun create(parent: View, viewType: Int): ViewBindingTarget<View> {

            return ItemHolder(BSImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(JumpHelper.dpToPx(48).toInt(), JumpHelper.dpToPx(48).toInt())
            })
        }

        override fun bind(target: ViewBindingTarget<View>?, viewType: Int, position: Int, item: Any?) {
            (target?.root as? BSImageView)?.setImageUrl((item as? GoodsSkuGiftBean)?.listImgUrl)
        }
    }

    /**
     * bind does nothing here; each row is a GoodsCouponDescHolder.
     */
    class CouponBinder : ViewBinder {
        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
            return GoodsCouponDescHolder(parent as ViewGroup)
        }

        override fun bind(target: ViewBindingTarget<View>?, viewType: Int, position: Int, item: Any?) {}
    }

    /**
     * A null list counts as empty and hides the block. In that case the adapter rows and the
     * estimate are left untouched.
     */
    override fun onCouponsLoaded(coupons: List<CouponItemBean>?) {
        this.coupons.clear()
        if (coupons != null) this.coupons.addAll(coupons)
        if (this.coupons.size > 0) {
            couponAdapter.dataList.clear()
            // at most the first three coupons are shown
            for (i in 0 until this.coupons.size) {
                couponAdapter.addData(this.coupons[i])
                if (i == 2) break
            }
            couponAdapter.notifyDataSetChanged()
            updateEstimatedPrice()
            layoutCoupon.visibility = View.VISIBLE
        } else {
            layoutCoupon.visibility = View.GONE
        }
    }
}
