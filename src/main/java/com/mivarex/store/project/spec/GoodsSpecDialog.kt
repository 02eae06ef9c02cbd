/*
 * Bottom-sheet dialog for picking a product spec, built on a GoodsDetailLoader. The loader's
 * skuSelector adapter fills the Flexbox list, and its goodsState holds the selected SKU, the
 * sold-out flag and the count. The dialog registers itself as a SelectionListener, so each
 * selection change stores the missing specs and calls refresh, which also runs before every show.
 * The counter writes its count into goodsState and reports it to the SkuListener. submit checks
 * the selection and stock before dismissing and handing on the SKU, count and operation.
 */
package com.mivarex.store.project.spec

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.goods.spec.GoodsDetailItem
import app.goods.spec.GoodsDetailLoader
import app.goods.spec.SelectionListener
import app.goods.spec.SkuListener
import app.toast.Toaster
import com.drametro.views.window.AbsCustomDialog
import com.google.android.flexbox.FlexboxLayoutManager
import com.mivarex.store.goods.R
import com.mivarex.store.goods.databinding.BsstoreGoodsSpecDialogBinding
import com.mivarex.store.util.SKU_MAX_ADD_COUNT_DEFAULT
import com.mivarex.store.util.SKU_MIN_ADD_COUNT_DEFAULT
import com.mivarex.store.util.buildProductConfigString
import com.mivarex.store.view.BsCounterView

/**
 * 商品规格弹窗：选齐规格得到 SKU 的价格与库存，数量不超过库存和限购。
 * 展示类型 1 同时给出加购与购买，2 加购，3 购买，4 购物车换规格；结果交给 [SkuListener]（操作即展示类型）
 */
class GoodsSpecDialog(context: Context, private val loader: GoodsDetailLoader) : AbsCustomDialog(context), SelectionListener {

    private lateinit var binding: BsstoreGoodsSpecDialogBinding
    private var listener: SkuListener? = null
    private var showType = 1
    private var missSpecs: List<GoodsDetailItem> = emptyList()

    /**
     * binding must already be set by initView when this block runs; otherwise the lateinit access
     * throws.
     */
    init {
        binding.specList.layoutManager = FlexboxLayoutManager(context)
        binding.specList.adapter = loader.skuSelector.adapter
        loader.addListener(this)
        binding.closeButton.setOnClickListener { dismiss() }
        binding.addButton.setOnClickListener { submit(2) }
        binding.buyLayout.setOnClickListener { submit(3) }
        // The single confirm text submits with the current show type, so types other than 1 use it
        // as their only action.
        binding.sureText.setOnClickListener { submit(showType) }
        binding.counter.setCountChangedListener { count ->
            loader.goodsState.count = count
            listener?.onSkuStatusChanged(count)
        }
        binding.counter.setOutLimitListener(object : BsCounterView.OutLimitListener {
            override fun onOverMax(limitCount: Int, errorMessage: String?) = onReachMax(limitCount, errorMessage)
            override fun onUnderMin(limitCount: Int, errorMessage: String?) {}
            override fun onReachMin(limitCount: Int, errorMessage: String?) {}
            // Going over the max is reported the same way as reaching it. Example: stock 3 below
            // the default cap makes the limit 3, which shows the stock tip. A limit at the cap
            // itself shows the formatted per-item limit tip instead.
            override fun onReachMax(limitCount: Int, errorMessage: String?) {
                // 到了库存上限提示库存不足，否则提示单件限购
                if (limitCount < SKU_MAX_ADD_COUNT_DEFAULT) Toaster.showResource(R.string.bsstore_goods_stock_not_enough_tip)
                else Toaster.showText(context.getString(R.string.bsstore_goods_sku_max_add_tip_format, limitCount))
            }
        })
        setShowType(showType)
    }

    override fun initView() {
        binding = BsstoreGoodsSpecDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initWindow(window: Window) {
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    fun setListener(listener: SkuListener?) {
        this.listener = listener
    }

    fun setShowType(type: Int) {
        showType = type
        // Type 1 shows the add and buy pair and hides the confirm text; any other type shows only
        // the confirm text.
        binding.addButton.visibility = if (type == 1) View.VISIBLE else View.GONE
        binding.buyLayout.visibility = binding.addButton.visibility
        binding.sureText.visibility = if (type == 1) View.GONE else View.VISIBLE
    }

    /** 券后价；null 时按原价购买 */
    fun setUseCouponPrice(price: CharSequence?) {
        binding.realPriceText.visibility = if (price == null) View.GONE else View.VISIBLE
        binding.realPriceText.text = price?.let { context.getString(R.string.bsstore_goods_price_with_coupons_format, it) }
        binding.buyText.setText(if (price == null) R.string.bsstore_goods_buy_now else R.string.bsstore_goods_buy_with_coupons)
    }

    override fun show() {
        refresh()
        super.show()
    }

    override fun onSelectionChanged(oldId: Long, newId: Long, missClassifyList: List<GoodsDetailItem>) {
        // The list is copied so that later changes to the caller's list do not alter what refresh
        // shows.
        missSpecs = ArrayList(missClassifyList)
        refresh()
    }

    /** 按选中的 SKU 刷新图片、价格、已选规格、缺货与数量范围 */
    private fun refresh() {
        val state = loader.goodsState
        val sku = state.selectedItem
        val soldOut = state.soldOut
        binding.coverImage.setImageUrl(sku?.listImage)
        binding.priceText.text = sku?.activityPrice
        binding.nameText.text = buildProductConfigString(sku?.standardContent, " ")
        // When the item is sold out, the no-stock text takes precedence over the missing-spec
        // list. This same text is what submit toasts for an incomplete choice.
        binding.missText.text = if (soldOut) context.getString(R.string.bsstore_goods_no_stock)
            else missSpecs.joinToString(" ") { it.imageUrl.orEmpty() }
        // Example: stock 5 with a higher default cap gives a max of 5. No SKU or zero stock gives
        // 0, which is raised to the minimum so the range's upper end is never below its lower end.
        val max = minOf(sku?.availableStock ?: 0, SKU_MAX_ADD_COUNT_DEFAULT)
        binding.counter.setScope(SKU_MIN_ADD_COUNT_DEFAULT, maxOf(max, SKU_MIN_ADD_COUNT_DEFAULT), soldOut)
        binding.counter.setCount(state.count)
        // Reads the counter back after setCount so goodsState holds the value the counter actually
        // accepted.
        state.count = binding.counter.count
        binding.addButton.isEnabled = !soldOut
        binding.buyLayout.isEnabled = !soldOut
        binding.sureText.isEnabled = !soldOut
    }

    private fun submit(operate: Int) {
        val sku = loader.goodsState.selectedItem
        // A SKU id of 0 or below, or an incomplete spec choice, counts as no selection.
        if (sku == null || sku.skuId <= 0 || !loader.skuSelector.isAllSpecsSelected()) {
            Toaster.showText(binding.missText.text)
            return
        }
        if (loader.goodsState.soldOut) {
            Toaster.showResource(R.string.bsstore_goods_stock_not_enough_tip)
            return
        }
        // The dialog closes before the listener runs, and only on the success path.
        dismiss()
        listener?.onSkuSelected(sku, binding.counter.count, operate)
    }
}
