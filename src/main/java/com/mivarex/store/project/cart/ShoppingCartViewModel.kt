/*
 * Runs the shopping cart screen. Cart details are loaded and split into a valid list and an
 * off-sale list, and recommended goods are paged in below them. Two selection maps are kept:
 * selectedSkus drives pricing and checkout, and editSelectedSkus drives deletion in edit mode.
 * Every cart change (count, spec, delete, recalculation) resets and refills the one shared
 * cartRequest and sends it through priceLoader. That listener updates the bottom-bar amounts, and
 * for delete and config operations it also starts refreshCart. Results reach the page through
 * LiveData fields and the CartPageActions view.
 */
package com.mivarex.store.project.cart

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.data.request.PurchaseGoodsIntroReq
import com.mivarex.store.data.request.RecommendPageReq
import com.mivarex.store.data.request.ShoppingCartCalcSkuReq
import com.mivarex.store.data.request.ShoppingCartOperateReq
import com.mivarex.store.data.response.RecommendGoodsBean
import com.mivarex.store.data.response.RecommendListBean
import com.mivarex.store.data.response.ShoppingCartGoodsDetailBean
import com.mivarex.store.data.response.ShoppingCartGoodsItemBean
import com.mivarex.store.data.response.ShoppingCartGoodsSkuBean
import com.mivarex.store.data.response.ShoppingCartPriceBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.group.GoodsItemViewHolder
import com.mivarex.store.util.GoodsRouteUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drametro.binding.model.BaseViewModel
import com.drametro.rvexpand.RecyclerViewAdapter
import app.store.api.shop.ShopApi
import app.network.config.ApiServiceFactory
import app.analytics.JumpHelper
import app.analytics.SensorsTracker
import store.cart.callback.CartItemActions
import store.cart.callback.CartPageActions
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.timer.ClickHandler
import app.timer.ResourceStrings
import app.context.ModuleHub
import app.request.base.LoadRequest
import app.request.retrofit.RetrofitRequest
import app.toast.Toaster
import org.json.JSONObject
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import app.network.config.AppConfig

class ShoppingCartViewModel : BaseViewModel<CartPageActions>() {
    private val TAG = "ShoppingCartViewModel"

    /**
     * Last recommendation page loaded successfully. 0 means none yet, so the next request asks for
     * page 1 and its result replaces the list instead of appending to it.
     */
    private var pageIndex: Int = 0
    /**
     * Compared with the total after it has been divided by centDivisor, so it is in the displayed
     * unit: a server total of 8500 shows as 85, which leaves 14 to reach the threshold.
     */
    private val freeShippingThreshold = BigDecimal.valueOf(99)
    /**
     * Server amounts are divided by this before display, so 12345 becomes 123.45.
     */
    private val centDivisor = BigDecimal.valueOf(100)
    /**
     * Set when the normal selection or the cart data has changed since the last successful price
     * result. refreshSelectionUi calls calculatePrice only while it is set. It is cleared in
     * updatePriceSummary and set again on a price failure, so the next UI refresh retries.
     */
    private var priceDirty: Boolean = true
    private val recommendRequest: RecommendPageReq = RecommendPageReq(RecommendPageReq.getTypeCart())
    private val recommendLoader: LoadRequest<Any, ApiResultBean<RecommendListBean>>
    private val cartDetailLoader: LoadRequest<Any, ApiResultBean<ShoppingCartGoodsDetailBean>>
    private val priceLoader: LoadRequest<ShoppingCartOperateReq, ApiResultBean<ShoppingCartPriceBean>>
    private val cartLoader: LoadRequest<Any, ApiResultBean<Any>>
    /**
     * Every operation first resets this request with resetCartReq and then fills it before
     * loading, because priceLoader always sends this object. updatePriceSummary reads its operate
     * field to decide between a full refresh and just hiding the loading state.
     */
    private val cartRequest: ShoppingCartOperateReq = ShoppingCartOperateReq()
    /**
     * Rebuilt on every cart load from the items that are not off sale. Any selection whose sku is
     * missing from it is dropped.
     */
    private val validSkuCodes = HashSet<String>()
    /**
     * Normal-mode selection keyed by skuCode. Its bean counts feed price calculation and checkout.
     * A value can be null when an item has no skuInfo.
     */
    private val selectedSkus = HashMap<String, ShoppingCartGoodsSkuBean?>()
    /**
     * Edit-mode selection, used only for deletion and kept apart from selectedSkus.
     */
    private val editSelectedSkus = HashMap<String, ShoppingCartGoodsSkuBean?>()
    private fun isEditing(): Boolean = (editMode.value == true)
    val cartMode = MutableLiveData<Boolean>(true)
    val editMode = MutableLiveData<Boolean>(false)
    /**
     * Guards against overlapping cart-detail loads. It is set before the request and cleared in
     * the listener whatever the result.
     */
    val loading = MutableLiveData<Boolean>()
    val refreshListener: SwipeRefreshLayout.OnRefreshListener
    private val goodsItemListener: CartItemActions

    // 商品列表,有效与无效
    val goodsAdapter: RecyclerViewAdapter<ShoppingCartGoodsItemBean> = RecyclerViewAdapter<ShoppingCartGoodsItemBean>()
    val expiredAdapter: RecyclerViewAdapter<ShoppingCartGoodsItemBean> = RecyclerViewAdapter<ShoppingCartGoodsItemBean>()

    // 推荐商品列表标题
    val recommendTitle = MutableLiveData<String>()
    val recommendAdapter: RecyclerViewAdapter<RecommendGoodsBean> = RecyclerViewAdapter<RecommendGoodsBean>()

    // for UI 为空
    val emptyCart = MutableLiveData<Boolean>()
    val expiredEmpty = MutableLiveData<Boolean>()
    val recommendEmpty = MutableLiveData<Boolean>()

    // bottom bar
    val postageTip = MutableLiveData<String>()
    val totalAmount = MutableLiveData<String>()
    val couponAmount = MutableLiveData<String>()
    val deleteText = MutableLiveData<String>()
    /**
     * Also serves as the select-all state: selectAllClick decides whether to select or clear by
     * comparing this value with the gray icon.
     */
    val selectIcon = MutableLiveData<Int>(R.mipmap.bsstore_uncheck_circle_gray)  // 选中, 未选中

    /**
     * 44dp converted to pixels. When the remaining scroll distance falls below this, the next
     * recommendation page is loaded.
     */
    private val scrollThreshold: Int
    val scrollListener: NestedScrollView.OnScrollChangeListener

    // 点击事件
    val clearExpiredClick: ClickHandler
    val selectAllClick: ClickHandler
    val deleteSelectedClick: ClickHandler
    val settleClick: ClickHandler
    /**
     * Handles deleting a single item from its delete mask. The request lists that sku in
     * cart.skuCodes and lists every other selected sku for repricing. Because the operation is a
     * delete, updatePriceSummary starts refreshCart, and the reload then prunes the deleted sku
     * from selectedSkus through validSkuCodes. Example: selected A(2) and B(1), delete B, giving
     * skus [A:2] and skuCodes [B].
     */
    private fun onItemClickSettle(model: ShoppingCartViewModel, itemBean: ShoppingCartGoodsItemBean, view: View) {
        // 删除该商品, 其余选中商品重新计价
        model.cartRequest.resetCartReq(ShoppingCartOperateReq.getOperateDelete())
        val skuCode = itemBean.skuInfo?.skuCode ?: ""
        // Cleared here so the request carries only the remaining selection.
        model.cartRequest.skus.clear()
        for (entry in model.selectedSkus.entries) {
            if (entry.key == skuCode) {
                continue
            }
            val value = entry.value
            model.cartRequest.skus.add(ShoppingCartCalcSkuReq(entry.key, value?.count ?: 0))
        }
        model.cartRequest.cart.skuCodes.add(skuCode)
        model.view?.showLoading2(null)
        model.priceLoader.loadWithFlags(1)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * create casts parent to ViewGroup, so the adapter must supply one.
     */
    internal class GoodsItemFactory : ViewBinder {
        override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {
        }
        override fun create(parent: View, viewType: Int): ViewBindingTarget<View>? {
            return ShoppingCartGoodsItemHolder(parent as ViewGroup)
        }
    }
    /**
     * Builds the same holder class for the off-sale list. Both adapters share goodsItemListener as
     * extra 0.
     */
    internal class ExpiredGoodsItemFactory : ViewBinder {
        override fun create(parent: View, viewType: Int): ViewBindingTarget<View>? {
            return ShoppingCartGoodsItemHolder(parent as ViewGroup)
        }

        override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {
        }
    }


    /**
     * Sums the counts of the non-null beans, so skus with counts 2 and 3 give commodity_count 5.
     * The event is still sent if building the JSON throws, with whatever fields were set before
     * the failure.
     */
    private fun trackSettle(data: HashMap<String, ShoppingCartGoodsSkuBean?>) {
        val jsonObject = JSONObject()
        try {
            var commodityCount = 0
            for (sku in data) {
                val value = sku.value
                if (value != null) {
                    commodityCount += value.count
                }
            }
            jsonObject.putOpt("current_page_name", ModuleHub.getAppContext().getString(R.string.bsstore_goods_shopping_cart))
            jsonObject.putOpt("commodity_sku_code_list", data.keys.toList())
            jsonObject.putOpt("commodity_count", commodityCount)
            // A null totalAmount gives a null value, and putOpt then leaves the key out.
            jsonObject.putOpt("commodity_total_amount", totalAmount.value?.toDouble())


        } catch (exception: Exception) {
            Log.e(TAG, "error occured in onSensorEvent: ${exception.message}")
        }
        SensorsTracker.track2("SettleClick", jsonObject)
    }


    /**
     * Creates each loader and attaches it to this view model, wires the adapters, and finally
     * binds cartRequest to priceLoader.
     */
    init {
        //检索推荐商品
        recommendLoader = RetrofitRequest<Any, ApiResultBean<RecommendListBean>> { o ->
            recommendRequest.page = pageIndex + 1
            ApiServiceFactory.getService(ShopApi::class.java).getRecommendList(recommendRequest)
        }.setListener { success: Boolean, _, bean, _ ->
            if (success) {
                val recommendList = bean?.Data
                // 列表为 null 时视为没有推荐
                val isEmpty = recommendList?.list == null
                // At page 0 (set by refreshCart) the title and list are replaced. Later pages are
                // appended and only the new range is notified: an old size of 10 plus 10 items
                // gives notifyItemRangeInserted(10, 10).
                if (pageIndex == 0) {
                    recommendTitle.value = bean?.Data?.title
                    recommendAdapter.setDataList(bean?.Data?.list)
                    recommendAdapter.notifyDataSetChanged()
                } else {
                    val oldSize = recommendAdapter.size
                    recommendAdapter.addDataList(bean?.Data?.list)
                    val added = recommendAdapter.size - oldSize
                    recommendAdapter.notifyItemRangeInserted(oldSize, added)
                }
                val bean = bean?.Data
                // More pages are reported when Data is null, or when hasMore says so for the
                // current request.
                val more = bean == null || bean.hasMore(recommendRequest)
                pageIndex = recommendRequest.page
                // True only when the first page came back with a null list.
                recommendEmpty.value = isEmpty && pageIndex == 1
                view?.onRecommendLoaded(more, recommendAdapter.dataList.size)
            }
        }.attach(this)

        //获取购物车详情
        cartDetailLoader = RetrofitRequest<Any, ApiResultBean<ShoppingCartGoodsDetailBean>> { o ->
            ApiServiceFactory.getService(ShopApi::class.java).getCartList()
        }.setListener { success: Boolean, code, bean, msg ->
            // 401 时也刷新列表
            if (success || code == AppConfig.statusUnauthorized) {
                // With the unauthorized code the lists are still rebuilt from possibly null data.
                // Since updateGoodsLists clears both adapters first, null data empties them.
                updateGoodsLists(bean?.Data?.skus)
            }
            loading.value = false
            view?.hideLoading(success || code == AppConfig.statusUnauthorized, code, msg)
        }.attach(this)

        //获取购物车sku总金额，计算选中的sku金额之和

        priceLoader = RetrofitRequest<ShoppingCartOperateReq, ApiResultBean<ShoppingCartPriceBean>> { req ->
            ApiServiceFactory.getService(ShopApi::class.java).editCart(req)
        }.setListener { success, code, bean, msg ->
            if (success) {
                // updatePriceSummary also hides the loading state or starts a refresh. A failure
                // marks the price dirty again and hides loading with the server message.
                updatePriceSummary(bean?.Data)
            } else {
                priceDirty = true
                view?.hideLoading(success, code, msg)
            }
        }.attach(this)

        //清空失效商品
        cartLoader = RetrofitRequest<Any, ApiResultBean<Any>> { o ->
            ApiServiceFactory.getService(ShopApi::class.java).clearFailureCart()
        }.setListener { success: Boolean, code, _, msg ->
            if (success) {
                // Clears the off-sale list locally after success instead of reloading the whole
                // cart.
                expiredAdapter.dataList.clear()
                expiredEmpty.value = true
                expiredAdapter.notifyDataSetChanged()
                view?.updateCount(goodsAdapter.size, expiredAdapter.size)
            }
            view?.hideLoading(success, code, msg)
        }.attach(this)


        //商品
        goodsItemListener = object : CartItemActions {
            // Builds a count request. If the item is selected, its bean in selectedSkus takes the
            // new count and all selected skus are listed, so the price reflects the change. An
            // unselected item sends no skus. Example: selected A(2) and B(1), B set to 4, giving
            // skus [A:2, B:4].
            override fun onCountChanged(itemBean: ShoppingCartGoodsItemBean, count: Int) {
                cartRequest.resetCartReq(ShoppingCartOperateReq.getOperateCount())
                val skuCode = itemBean.skuInfo?.skuCode ?: ""
                val selected = selectedSkus.containsKey(skuCode)
                if (selected){
                    for (e in selectedSkus.entries){
                        if (e.key == skuCode){
                            e.value?.count = count
                        }
                        val value = e.value
                        cartRequest.skus.add(ShoppingCartCalcSkuReq(e.key, value?.count?:0))
                    }
                }
                cartRequest.cart.count =  count
                cartRequest.cart.skuCode = skuCode
                cartRequest.cart.isSelected = selected
                priceLoader.loadWithFlags(1)
            }
            override fun onSpecClick(itemBean: ShoppingCartGoodsItemBean) {
                view?.showSpecDialog(itemBean)
            }

            // Shows the delete mask over the row. Confirming passes the clicked view on to
            // onItemClickSettle.
            override fun onItemClick(itemView: View, itemBean: ShoppingCartGoodsItemBean) {
                view?.showDeleteMask(itemView) {
                    onItemClickSettle(this@ShoppingCartViewModel, itemBean, it)
                }
            }

            // Toggles by removing and putting: if the removal returns a bean the item stays
            // deselected, otherwise it is added. Only the normal-mode branch marks priceDirty, so
            // edit-mode toggles never reprice. Positions outside the valid list, such as -1, skip
            // the row refresh.
            override fun toggleSelected(itemBean: ShoppingCartGoodsItemBean, position: Int) {
                val skuCode = itemBean.skuInfo?.skuCode ?: ""
                if (isEditing()) {
                    if (editSelectedSkus.remove(skuCode) == null) {
                        editSelectedSkus[skuCode] = itemBean.skuInfo
                    }

                } else {
                    if (selectedSkus.remove(skuCode) == null) {
                        selectedSkus[skuCode] = itemBean.skuInfo
                    }
                    priceDirty = true
                }
                if (position >= 0 && position < goodsAdapter.size) {
                    goodsAdapter.notifyItemChanged(position)
                }
                refreshSelectionUi()
            }

            // Reads whichever map matches the current mode, so switching modes changes the
            // checkmarks without touching either map.
            override fun isSelected(itemBean: ShoppingCartGoodsItemBean): Boolean {
                val skuCode = itemBean.skuInfo?.skuCode ?: ""
                return if (isEditing()) editSelectedSkus.containsKey(skuCode) else selectedSkus.containsKey(skuCode)
            }
            override fun isEditMode(): Boolean{
                return isEditing()
            }
        }

        //推荐列表添加适配器
        recommendAdapter.setViewHolderFactory(object : ViewBinder {
            override fun create(parent: View, viewType: Int): ViewBindingTarget<View>? {
                // Recommendation holders get a fixed source label string.
                return GoodsItemViewHolder(parent as ViewGroup,"购物车")
            }

            override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {

            }
        })

        //商品列表添加适配器
        goodsAdapter.setViewHolderFactory(GoodsItemFactory())
        // Both adapters receive the same goodsItemListener under extra key 0.
        goodsAdapter.putExtra(0, goodsItemListener)

        //失效商品
        expiredAdapter.putExtra(0, goodsItemListener)
        expiredAdapter.setViewHolderFactory(ExpiredGoodsItemFactory())

        scrollThreshold = JumpHelper.dpToPx(44).toInt()
        // Forwards every scroll event to onScrollChanged, passing this view model.
        scrollListener = NestedScrollView.OnScrollChangeListener { sc: NestedScrollView, sx: Int, sy: Int, ox: Int, oy: Int -> onScrollChanged(this, sc, sx, sy, ox, oy) }
        refreshListener = SwipeRefreshLayout.OnRefreshListener { refreshCart() }


        // Does nothing on an empty list. Otherwise it clears the active map and uses the icon as
        // the toggle. If the icon is checked or null, it stays cleared and turns gray. If it is
        // gray, every valid item is selected and it turns green. Example: 3 items with a gray icon
        // leave 3 entries and a green icon. Only normal mode reprices, and it calls calculatePrice
        // directly.
        selectAllClick = object : ClickHandler() {
            override fun onSingleClick(view: View?) {
                val add = goodsAdapter.dataList.size
                if (add == 0) {
                    return
                }
                if (isEditing()) {
                    editSelectedSkus.clear()
                } else {
                    selectedSkus.clear()
                }
                val value = selectIcon.value
                if (value == null || value != R.mipmap.bsstore_uncheck_circle_gray) {
                    selectIcon.value = R.mipmap.bsstore_uncheck_circle_gray
                } else {
                    for (item in goodsAdapter.dataList) {
                        val skuCode = item.skuInfo?.skuCode ?: ""
                        if (isEditing()) editSelectedSkus[skuCode] = item.skuInfo
                        else selectedSkus[skuCode] = item.skuInfo
                    }
                    selectIcon.value = R.mipmap.bsstore_checked_circle_green
                }

                if (!isEditing()) {
                    calculatePrice()
                }
                goodsAdapter.notifyDataSetChanged()
            }
        }

        // Asks for confirmation first. The actual clearing runs in ClearExpiredListener.
        clearExpiredClick = object : ClickHandler() {
            override fun onSingleClick(view: View?) {
                this@ShoppingCartViewModel.view?.showConfirmDialog(R.string.bsstore_shopping_cart_clear_expired,
                        ClearExpiredListener(this@ShoppingCartViewModel))
            }
        }

        deleteSelectedClick = object : ClickHandler() {
            override fun onSingleClick(view: View?) {
                // Opens the confirmation only when something is selected in edit mode.
                if (editSelectedSkus.size > 0) {
                    this@ShoppingCartViewModel.view?.showConfirmDialog(R.string.bsstore_shopping_cart_delete_select,
                            DeleteSelectedListener(this@ShoppingCartViewModel))
                }
            }
        }

        settleClick = object : ClickHandler() {

            // Tracks the event, then checks each selected bean's realStock against its count. A
            // null bean counts as stock 0 and count 1. One shortfall, such as stock 2 against
            // count 3, shows a toast and cancels the whole checkout, so no partial order is built.
            // Tracking runs before this check.
            override fun onSingleClick(v: View) {
                if (selectedSkus.size > 0){
                    trackSettle(selectedSkus)
                    val skus = ArrayList<PurchaseGoodsIntroReq>()
                    for (bean in selectedSkus.values) {
                        val alloced = bean?.realStock?:0
                        if (alloced >=(bean?.count?:1)){
                            val req = PurchaseGoodsIntroReq()
                            req.skuCode = bean?.skuCode
                            req.num = bean?.count?:1
                            req.activityId = bean?.activity?.id
                            skus.add(req)
                        }else{
                            Toaster.showResource(R.string.bsstore_goods_stock_not_enough_tip)
                            return
                        }
                    }
                    val purchaseCalculationReq = PurchaseCalculationReq()
                    purchaseCalculationReq.sku = skus
                    purchaseCalculationReq.from = 2
                    GoodsRouteUtil.jumpToBuy(v.context, purchaseCalculationReq)
                }
            }
        }

        // Binds cartRequest once. Every later operation edits this same object in place before
        // loading, and setData is never called again.
        priceLoader.setData(cartRequest)
    }


    /**
     * Confirmation callback: shows loading and starts cartLoader, whose listener hides it again.
     */
    class ClearExpiredListener(private val model: ShoppingCartViewModel) : ClickHandler() {
        override fun onSingleClick(view: View?) {
            model.view?.showLoading2(null)
            model.cartLoader.loadWithFlags(1)
        }
    }

    /**
     * Walks the valid list in order. Skus selected in edit mode go into the delete list. Others
     * that are still in the normal selection are listed for repricing with the item's current
     * count. Example: items A, B, C, edit-selected B, normally selected A and B, giving skuCodes
     * [B] and skus [A]. A sku in both maps is only deleted.
     */
    class DeleteSelectedListener(private val model: ShoppingCartViewModel) : ClickHandler() {
        override fun onSingleClick(view: View?) {
            model.cartRequest.resetCartReq(ShoppingCartOperateReq.getOperateDelete())
            for (item in model.goodsAdapter.dataList) {
                val skuCode = item.skuInfo?.skuCode ?: ""
                val count = item.skuInfo?.count ?: 0
                if (model.editSelectedSkus.containsKey(skuCode)) {
                    model.cartRequest.cart.skuCodes.add(skuCode)
                    continue
                }
                // 未删除但已选中的商品重新计价
                if (model.selectedSkus.containsKey(skuCode)) {
                    model.cartRequest.skus.add(ShoppingCartCalcSkuReq(skuCode, count))
                }
            }
            model.view?.showLoading2(null)
            model.priceLoader.loadWithFlags(1)
        }
    }

    // 仅重新加载购物车详情
    fun loadCartDetails() {
        // Skipped while a cart load is running, and it leaves the recommendations alone.
        if (loading.value != true) {
            loading.value = true
            cartDetailLoader.loadWithFlags(129)
        }
    }

    // 切换编辑模式
    fun toggleEditMode(): Boolean {
        // A null mode counts as off, so the first toggle turns edit mode on. refreshSelectionUi
        // then rechecks the icon against the newly active map and updates deleteText, and the full
        // notify redraws the checkmarks through isSelected.
        val value = editMode.value
        editMode.value = value != true
        refreshSelectionUi()
        goodsAdapter.notifyDataSetChanged()
        return editMode.value == true
    }

    /**
     * An empty selection is settled locally by passing null to updatePriceSummary, which clears
     * the amounts without a request. Otherwise each selected sku is sent, with a null bean sending
     * an empty code and count 0.
     */
    private fun calculatePrice() {
        if (selectedSkus.size == 0) {
            updatePriceSummary(null)
            return
        }
        cartRequest.resetCartReq(ShoppingCartOperateReq.getOperateCalculation())
        for (e in selectedSkus.values) {
            cartRequest.skus.add(ShoppingCartCalcSkuReq(e?.skuCode ?: "", e?.count ?: 0))
        }
        priceLoader.loadWithFlags(16)
    }

    fun refreshCart() {
        // A full refresh reloads the cart, and restarts recommendations from page zero when no
        // recommendation page is in flight.
        if (loading.value != true) {
            loading.value = true
            cartDetailLoader.loadWithFlags(129)
            // Recommendations restart from page zero only when no page is in flight, so a running
            // page is not duplicated.
            if (recommendLoader.isIdle()) {
                pageIndex = 0
                recommendLoader.loadWithFlags(1)
            }
        }
    }

    /**
     * Rebuilds both adapters from scratch. Off-sale items are never added to validSkuCodes, so a
     * selected item that has gone off sale is first updated in selectedSkus and then removed by
     * the pruning below.
     */
    private fun updateGoodsLists(list: List<ShoppingCartGoodsItemBean>?) {
        view?.dismissPopup()
        validSkuCodes.clear()
        goodsAdapter.dataList.clear()
        expiredAdapter.dataList.clear()
        if (list != null) {
            for (item in list) {
                // 分配在有效与无效列表
                val expired = item.skuInfo?.isOffSale == true
                if (expired) {
                    expiredAdapter.addData(item)
                } else {
                    validSkuCodes.add(item.skuInfo?.skuCode ?: "")
                    goodsAdapter.addData(item)
                }
                // 若已选中，且有数据更新, 更新旧有的选中数据
                val skuCode = item.skuInfo?.skuCode ?: ""
                if (selectedSkus.containsKey(skuCode)) {
                    selectedSkus[item.skuInfo?.skuCode ?: ""] = item.skuInfo
                }
            }
        }
        //移除过期被选中的商品
        var iterator = editSelectedSkus.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next().key
            if (!validSkuCodes.contains(key)) {
                iterator.remove()
            }
        }
        iterator = selectedSkus.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next().key
            if (!validSkuCodes.contains(key)) {
                iterator.remove()
            }
        }
        // 判断是否需要刷新价格, 更改选中图标等，
        priceDirty = true
        refreshSelectionUi()

        emptyCart.value = goodsAdapter.size == 0
        expiredEmpty.value = expiredAdapter.size == 0
        goodsAdapter.notifyDataSetChanged()
        expiredAdapter.notifyDataSetChanged()
        view?.updateCount(goodsAdapter.size, expiredAdapter.size);
        // An empty cart leaves edit mode and hides the postage tip.
        if (emptyCart.value == true) {
            editMode.value = false
            postageTip.value = null
        }
    }

    /**
     * An empty list clears both maps and grays the icon. Otherwise the icon turns green only when
     * the active map's size equals the item count, for example 3 of 3, and stays gray for 2 of 3.
     * This compares sizes, not members, so it depends on the maps having been pruned to valid
     * skus.
     */
    private fun refreshSelectionUi() {
        val itemCount = goodsAdapter.size
        if (itemCount == 0) {
            selectIcon.value = R.mipmap.bsstore_uncheck_circle_gray
            editSelectedSkus.clear()
            selectedSkus.clear()
        }

        if (if (editMode.value == true) editSelectedSkus.size != itemCount else selectedSkus.size != itemCount) {
            // 未完全选中
            selectIcon.value = R.mipmap.bsstore_uncheck_circle_gray
        } else {
            // 完全选中
            if (itemCount > 0) {
                selectIcon.value = R.mipmap.bsstore_checked_circle_green
            } else {
                selectIcon.value = R.mipmap.bsstore_uncheck_circle_gray
            }

        }


        // Reprices only when something marked the selection or the data as changed.
        if (priceDirty) {
            calculatePrice()
        }
        if (editMode.value == true) {
            if (editSelectedSkus.size > 0) {
                // In edit mode the delete label carries the selection count, for example label(2).
                deleteText.value = (ModuleHub.getAppContext().getString(R.string.bsstore_delete) + "(" + editSelectedSkus.size + ")")
            } else {
                deleteText.value = ModuleHub.getAppContext().getString(R.string.bsstore_delete)
            }
        }
    }

    /**
     * Receives both server data and the null that calculatePrice passes for an empty selection.
     * Delete and config operations start refreshCart, which itself does nothing while a cart load
     * is running. Every other operation just hides loading.
     */
    private fun updatePriceSummary(bean: ShoppingCartPriceBean?) {
        view?.dismissPopup()
        val operate = cartRequest.operate
        if (operate == ShoppingCartOperateReq.getOperateDelete()
                || operate == ShoppingCartOperateReq.getOperateConfig()) {
            refreshCart()
        }else{
            view?.hideLoading(true, 0, null)
        }
        // With a selection but no data, the old amounts and priceDirty are kept.
        if(bean == null && selectedSkus.size > 0){
            return
        }
        // Divides by 100 and formats to 2 decimals, so 12345 shows as 123.45.
        val totalOrderAmountPrice = bean?.totalOrderAmount?.divide(centDivisor)
        if (totalOrderAmountPrice!=null) {
            totalAmount.value = ResourceStrings.formatNumber(totalOrderAmountPrice,2)
        } else {
            totalAmount.value = null
        }
        val couponPrice = bean?.couponAmount?.divide(centDivisor)
        // The coupon amount is shown only when it is above zero.
        if (couponPrice!=null && couponPrice>BigDecimal.ZERO) {
            couponAmount.value = ResourceStrings.formatNumber(couponPrice,2)
        } else {
            couponAmount.value = null
        }
        priceDirty = false
        // No tip is shown in edit mode, with nothing selected, or without a total. Otherwise the
        // tip is 99 minus the total: 85.5 gives a tip of 13.5, and 120 gives the free-shipping
        // text.
        if (editMode.value == true || selectedSkus.size == 0 || totalOrderAmountPrice==null) {
            postageTip.value = null
        } else try {
            val tipsPrice = freeShippingThreshold.subtract(totalOrderAmountPrice)
            val resources = ModuleHub.getAppContext()
            if (tipsPrice.compareTo(BigDecimal.ZERO) <= 0) {
                postageTip.value = resources.getString(R.string.bsstore_shopping_cart_bottom_free_shipping)
            } else {
                postageTip.value = resources.getString(R.string.bsstore_shopping_cart_bottom_postage_tip, tipsPrice.stripTrailingZeros().toPlainString())
            }
        } catch (ex: Exception) {
            postageTip.value = null
        }
    }

    /**
     * The remaining distance is the child height minus the viewport height minus scrollY. With
     * 3000, 1800 and 1180 it is 20. If that is under scrollThreshold, the next page loads, but
     * only when no cart load is running, at least one page has already loaded, the loader is idle,
     * and startLoadMore agrees. The popup is dismissed on every scroll.
     */
    private fun onScrollChanged(
            model: ShoppingCartViewModel, v: NestedScrollView,
            scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // 仅加载推荐数据
        if (v.getChildAt(0).measuredHeight - v.measuredHeight - scrollY < model.scrollThreshold
                && model.loading.value != true && model.pageIndex > 0 && model.recommendLoader.isIdle()) {
            if (model.view?.startLoadMore() == true) {
                model.recommendLoader.start()
            }
        }
        model.view?.dismissPopup()
    }

    /**
     * Handles a spec change. An unchanged code returns without a request. If the old sku was
     * selected, it leaves the selection, a new sku that is already selected gains count, and all
     * remaining selections are sent (a null bean sends count 1). Example: A(2) changed to an
     * already selected B(1) with count 2 makes B 3, giving skus [B:3]. An unselected new sku is
     * not added. As a config operation, its result starts refreshCart.
     */
    fun changeSkuCode(oldSkuCode:String, newSkuCode:String, count:Int){
        if (oldSkuCode == newSkuCode ){
            return
        }
        view?.showLoading2(null)
        cartRequest.resetCartReq(ShoppingCartOperateReq.getOperateConfig())
        var selected = false
        selectedSkus.remove(oldSkuCode)?.let{
            selected=true
            selectedSkus[newSkuCode]?.let { bean ->
                bean.count = bean.count + count
            }
            for (entry in selectedSkus) {
                cartRequest.skus.add(ShoppingCartCalcSkuReq(entry.value?.skuCode ?: "", entry.value?.count ?: 1))
            }
        }
        cartRequest.cart.count = count
        cartRequest.cart.skuCode = oldSkuCode
        cartRequest.cart.isSelected =  selected
        cartRequest.cart.newSkuCode = newSkuCode
        priceLoader.loadWithFlags(1)
    }
}
