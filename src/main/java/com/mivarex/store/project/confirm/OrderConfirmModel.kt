/*
 * Backs the order confirmation screen: it loads the buyer's addresses and the settlement info,
 * works out which goods can take a coupon, and recalculates prices when a coupon is chosen.
 * reloadPurchase binds the shared request objects to the loaders, and it has to run before
 * refreshCheckout, selectCoupon or a submit, because each loader starts with the object set on it
 * there. refreshCheckout runs the address list and the settlement loads side by side. The
 * settlement result rebuilds calcReq.sku and then starts a coupon query. calcReq is shared by the
 * settlement, price and submit paths, so a coupon chosen in one is seen by the others. Results
 * reach the view through LiveData fields and the OrderCouponView callbacks.
 */
package com.mivarex.store.project.confirm

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.callback.IndexedConsumer
import app.callback.ViewBindingTarget
import app.callback.ViewBinder
import app.timer.ClickHandler
import app.timer.ResourceStrings
import app.context.ModuleHub
import app.dispatch.AppLogger
import app.request.base.LoadRequest
import app.request.retrofit.RetrofitRequest
import app.toast.Toaster
import app.router.IntentRouter
import app.store.api.shop.ShopApi
import app.network.config.ApiServiceFactory
import app.address.edit.AddressEditPage
import app.address.mine.AddressListFragment
import app.address.mine.AddressListRequest
import app.order.coupon.OrderCouponView
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.data.BasePageReq
import com.mivarex.store.data.request.CouponGoodsSkuReq
import com.mivarex.store.data.request.CouponQueryReq
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.data.request.PurchaseGoodsIntroReq
import com.mivarex.store.data.request.PurchaseSubmitReq
import com.mivarex.store.data.response.CouponListBean
import com.mivarex.store.data.response.GoodsSkuActivityBean
import com.mivarex.store.data.response.OrderCodeBean
import com.mivarex.store.data.response.PurchaseGoodsSkuBean
import com.mivarex.store.data.response.PurchaseInfoBean
import com.mivarex.store.data.response.PurchasePriceBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.address.data.AddressInfoBean
import com.mivarex.store.project.address.data.TotalAddressListBean
import com.mivarex.store.project.confirm.holder.OrderGoodsItemHolder
import com.drametro.binding.model.BaseViewModel
import com.drametro.rvexpand.RecyclerViewAdapter
import java.math.BigDecimal
import retrofit2.Call
import android.app.Activity

class OrderConfirmModel : BaseViewModel<OrderCouponView>() {
    /**
     * Current delivery address. It is handed to the address picker as the preselected entry and is
     * replaced only through applyAddress.
     */
    private var selectedAddress: AddressInfoBean? = null
    /**
     * Decides what the address row opens: the picker when above zero, the add-address page when
     * zero.
     */
    private var addressCount = 0
    /**
     * True once coupons can be shown without a new query. It is set by a finished coupon query, or
     * when no goods qualify for coupons.
     */
    private var couponUsable = false
    /**
     * Set only by a tap on the coupon row, so that onCouponResult opens the list when the query it
     * started comes back.
     */
    private var couponPending = false
    private val goodsList = ArrayList<PurchaseGoodsSkuBean>()
    /**
     * Shared by the settlement and price loaders through setData in reloadPurchase, and read by
     * submitOrder for the goods and coupon.
     */
    private var calcReq = PurchaseCalculationReq()
    /**
     * Each loader builds its Retrofit call through its create method and sends every result to the
     * matching on-result method below.
     */
    private val purchaseInfoLoader: LoadRequest<PurchaseCalculationReq, ApiResultBean<PurchaseInfoBean>> = RetrofitRequest<PurchaseCalculationReq, ApiResultBean<PurchaseInfoBean>> { obj: PurchaseCalculationReq -> this.createCalcCall(obj) }.setListener { success: Boolean, code: Int, response: ApiResultBean<PurchaseInfoBean>, message: String? -> this.onCalcResult(success, code, response, message) }.attach(this)
    private val addressListLoader: LoadRequest<BasePageReq, ApiResultBean<TotalAddressListBean>> = AddressListRequest().setListener { success: Boolean, code: Int, response: ApiResultBean<TotalAddressListBean>, message: String? -> this.onAddressListResult(success, code, response, message) }.attach(this)
    private val couponQueryReq = CouponQueryReq()
    private val couponLoader: LoadRequest<CouponQueryReq, ApiResultBean<CouponListBean>> = RetrofitRequest<CouponQueryReq, ApiResultBean<CouponListBean>> { obj: CouponQueryReq -> this.createCouponQueryCall(obj) }.setListener { success: Boolean, code: Int, response: ApiResultBean<CouponListBean>, message: String? -> this.onCouponResult(success, code, response, message) }.attach(this)
    private val priceLoader: LoadRequest<PurchaseCalculationReq, ApiResultBean<PurchasePriceBean>> = RetrofitRequest<PurchaseCalculationReq, ApiResultBean<PurchasePriceBean>> { obj: PurchaseCalculationReq -> this.createPriceCall(obj) }.setListener { success: Boolean, code: Int, response: ApiResultBean<PurchasePriceBean>, message: String? -> this.onPriceResult(success, code, response, message) }.attach(this)
    private var submitReq = PurchaseSubmitReq()
    private val submitLoader: LoadRequest<PurchaseSubmitReq, ApiResultBean<OrderCodeBean>> = RetrofitRequest<PurchaseSubmitReq, ApiResultBean<OrderCodeBean>> { obj: PurchaseSubmitReq -> this.createSubmitCall(obj) }.setListener { success: Boolean, code: Int, response: ApiResultBean<OrderCodeBean>, message: String? -> this.onSubmitResult(success, code, response, message) }.attach(this)
    val isAddressDefault: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>(false)
    val consigneeName = MutableLiveData<String?>()
    val consigneeAddress = MutableLiveData<String?>()
    val goodsCountLabel = MutableLiveData<String?>()
    val isCouponEnabled: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>(false)
    val couponHint = MutableLiveData<String?>()
    val couponCountText = MutableLiveData<String?>()
    val totalOrderAmountText = MutableLiveData<String?>()
    val couponAmountText = MutableLiveData<String?>()
    val shipFeeText = MutableLiveData<String?>()
    val totalPayText = MutableLiveData<String?>()
    /**
     * Filled with the server's goods list each time a settlement result arrives.
     */
    val goodsAdapter: RecyclerViewAdapter<PurchaseGoodsSkuBean> = RecyclerViewAdapter<PurchaseGoodsSkuBean>().setViewHolderFactory(GoodsViewHolderFactory())
    val addressClickListener: ClickHandler = object : ClickHandler() {
        override fun onClick(view: View?) {
            // With saved addresses open the picker, otherwise go straight to adding one
            if (this@OrderConfirmModel.addressCount > 0) {
                val bundle = Intent()
                bundle.putExtra("PARAMS_SELECT", true)
                bundle.putExtra("PARAMS_DATA", this@OrderConfirmModel.selectedAddress)
                val router = IntentRouter.forContext(view?.getContext())
                router?.startForResult(
                    AddressListFragment::class.java,
                    bundle,
                    IndexedConsumer { resultCode: Int, data: Intent? ->
                        if (resultCode == Activity.RESULT_OK) {
                            // The picker reports the current number of addresses, which may have
                            // changed while it was open; 0 is used when no data comes back.
                            this@OrderConfirmModel.addressCount = if (data != null) data.getIntExtra(
                                "PARAMS_COUNT",
                                0
                            ) else 0
                            // A null address from the picker clears both the shown consignee and
                            // the submit fields.
                            this@OrderConfirmModel.applyAddress(
                                data?.getParcelableExtra<AddressInfoBean?>(
                                    "PARAMS_DATA"
                                )
                            )
                        }
                    })
            } else {
                val router = IntentRouter.forContext(view?.getContext())
                router?.startForResult(
                    AddressEditPage::class.java,
                    null,
                    IndexedConsumer { resultCode: Int, data: Intent? ->
                        if (resultCode == Activity.RESULT_OK) {
                            // After a new address is saved, the list is reloaded, and its first
                            // entry becomes the selected address in onAddressListResult.
                            this@OrderConfirmModel.view?.showLoading2(null)
                            this@OrderConfirmModel.addressListLoader.start()
                        }
                    })
            }
        }
    }
    val couponClickListener: ClickHandler = object : ClickHandler() {
        override fun onClick(view: View?) {
            // When coupons are usable, the list comes from the last coupon result, which may be
            // null. Otherwise the query is run again and its result opens the list.
            if (this@OrderConfirmModel.couponUsable) {
                val mView = this@OrderConfirmModel.view
                if (mView != null) {
                    val bean = this@OrderConfirmModel.couponLoader.getResult()
                    val data = bean?.Data
                    val coupons = data?.couponList
                    // The current couponUserId is passed so that the view can mark the coupon
                    // already applied.
                    mView.showCoupons(coupons, this@OrderConfirmModel.calcReq.couponUserId)
                }
            } else {
                // Coupons are shown once the pending query returns
                this@OrderConfirmModel.couponPending = true
                this@OrderConfirmModel.view?.showLoading2(null)
                this@OrderConfirmModel.couponLoader.start()
            }
        }
    }
    val noOpClickListener: ClickHandler = NoOpClickListener()
    val submitClickListener: ClickHandler = object : ClickHandler() {
        override fun onClick(view: View?) {
            this@OrderConfirmModel.submitOrder()
        }
    }

    /**
     * The three amounts shown with the currency symbol are formatted to two decimals, with the
     * coupon amount given a leading minus. For example, a couponAmount of 5 shows as "-" + symbol
     * + "5.00". The total pay text has no symbol.
     */
    private fun updatePriceInfo(priceInfo: PurchasePriceBean) {
        totalOrderAmountText.setValue(ResourceStrings.getString(R.string.bsstore_symbol_currency) + ResourceStrings.formatAmount(priceInfo.totalOrderAmount, 2))
        couponAmountText.setValue("-" + ResourceStrings.getString(R.string.bsstore_symbol_currency) + ResourceStrings.formatAmount(priceInfo.couponAmount, 2))
        shipFeeText.setValue(ResourceStrings.getString(R.string.bsstore_symbol_currency) + ResourceStrings.formatAmount(priceInfo.shipFee, 2))
        totalPayText.setValue(ResourceStrings.formatAmount(priceInfo.totalPayAmount, 2))
        var couponAmount = priceInfo.couponAmount
        if (couponAmount == null) {
            couponAmount = BigDecimal.ZERO
        }
        // A null or non-positive coupon amount clears the hint. A positive one drops trailing
        // zeros, so 5.00 becomes "5" and 2.50 becomes "2.5".
        if (couponAmount.compareTo(BigDecimal.ZERO) <= 0) {
            couponHint.setValue(null)
        } else {
            val couponText = couponAmount.stripTrailingZeros().toPlainString()
            couponHint.setValue(
                ModuleHub.getContext()
                    .getString(R.string.bsstore_confirm_select_coupon_format, couponText)
            )
        }
    }

    /**
     * Applies a settlement result. It shows the prices and goods, takes the server's coupon
     * choice, and rebuilds calcReq.sku from the returned goods, so that later price and submit
     * calls match the server.
     */
    private fun applyPurchaseInfo(result: PurchaseInfoBean) {
        updatePriceInfo(result)
        goodsAdapter.setDataList(result.sku)
        goodsAdapter.notifyDataSetChanged()
        calcReq.couponUserId = result.couponUserId
        val couponGoodsList = ArrayList<CouponGoodsSkuReq>()
        calcReq.sku.clear()
        // The loop only ends through the returns in the exhausted branch, after every goods entry
        // has been turned into a calculation item and possibly a coupon item.
        val iterator = (result.sku ?: emptyList()).iterator()
        while (true) {
            if (!iterator.hasNext()) {
                couponQueryReq.goodsSku = couponGoodsList
                // With at least one qualifying goods item the coupon query is started. With none,
                // coupons count as usable and "no usable coupon" is shown, so a tap opens the list
                // straight away instead of querying.
                if (couponGoodsList.size > 0) {
                    couponLoader.loadWithFlags(3)
                    return
                } else {
                    couponUsable = true
                    couponCountText.setValue(
                        ModuleHub.getContext().getString(R.string.bsstore_confirm_no_usable_coupon)
                    )
                    return
                }
            }
            val goods = iterator.next()
            val goodsReq = PurchaseGoodsIntroReq()
            goodsReq.skuCode = goods.skuCode
            goodsReq.num = goods.num
            var activity = goods.activity
            // Goods without an activity are sent with a null activityId.
            goodsReq.activityId = if (activity != null) activity.id else null
            calcReq.sku.add(goodsReq)
            val currentActivity = goods.activity
            // Goods under this activity type are left out of the coupon query
            if (!(currentActivity != null && GoodsSkuActivityBean.getNoCouponType() == currentActivity.activityType)) {
                activity = goods.activity
                // The activity price is used over the shop price when present. The line amount is
                // unit price times quantity, so "12.50" with num 3 gives "37.50".
                val price = activity?.activityPrice ?: goods.yuanShopPrice
                try {
                    val unitPrice = BigDecimal(price)
                    couponGoodsList.add(
                        CouponGoodsSkuReq(
                            goods.skuId,
                            goods.skuCode,
                            unitPrice.multiply(
                                BigDecimal(goods.num)
                            ).toPlainString()
                        )
                    )
                } catch (e: Exception) {
                    // A price that BigDecimal cannot parse drops only that goods item from the
                    // coupon query, and the loop goes on.
                    AppLogger.error("fail calculation price=$price")
                }
            }
        }
    }

    /**
     * A null address clears the display and every consignee field on submitReq, which makes
     * submitOrder refuse to submit until an address is chosen.
     */
    private fun applyAddress(address: AddressInfoBean?) {
        this.selectedAddress = address
        if (address == null) {
            isAddressDefault.setValue(false)
            consigneeName.setValue(null)
            consigneeAddress.setValue(null)
            submitReq.consigneeName = null
            submitReq.consigneePhone = null
            submitReq.consigneeProvince = null
            submitReq.consigneeCity = null
            submitReq.consigneeArea = null
            submitReq.consigneeAddress = null
            submitReq.consigneeAddrCode = null
            return
        }
        isAddressDefault.setValue(address.isDefault)
        var phone = address.receivePhone
        var phoneText = ""
        if (phone != null) {
            // Hide the middle digits of the phone number
            if (phone.length > 10) {
                val left = phone.substring(0, 3)
                val right = phone.substring(7, 11)
                phone = left + "****" + right
            }
            phoneText = phone
        }
        var name = address.receiveName
        var nameText = ""
        if (name != null) {
            // Names longer than 8 characters are cut to their first 8 and given the ellipsis
            // symbol. This is for display only, since submitReq below gets the full name.
            if (name.length > 8) {
                val head = name.substring(0, 8)
                name = head + ResourceStrings.getString(R.string.bsstore_symbol_ellipsis)
            }
            nameText = name
        }
        // Name and phone are separated by two spaces, and either part is empty when null.
        consigneeName.setValue("$nameText  $phoneText")
        consigneeAddress.setValue(
            address.province + address.city + address.region + address.detailAddress
        )
        submitReq.consigneeName = address.receiveName
        submitReq.consigneePhone = address.receivePhone
        submitReq.consigneeProvince = address.province
        submitReq.consigneeCity = address.city
        submitReq.consigneeArea = address.region
        submitReq.consigneeAddress = address.detailAddress
        submitReq.consigneeAddrCode = address.buildAddressCode()
    }

    private fun createCalcCall(params: PurchaseCalculationReq): Call<ApiResultBean<PurchaseInfoBean>> {
        return ApiServiceFactory.getService(ShopApi::class.java).getSettlementInfo(params)
    }

    /**
     * Loading is closed whether the call succeeds or fails, so this result ends the overlay that
     * refreshCheckout opened.
     */
    private fun onCalcResult(
        success: Boolean,
        code: Int,
        response: ApiResultBean<PurchaseInfoBean>,
        message: String?
    ) {
        if (success) {
            applyPurchaseInfo(response.Data)
        }
        view?.hideLoading(success, code, message)
    }

    /**
     * A non-null consigneeName is the only check that an address is set. Coupon and goods are
     * copied from calcReq just before the start, so the latest coupon selection is what gets
     * submitted.
     */
    private fun submitOrder() {
        if (submitReq.consigneeName != null) {
            view?.showLoading2(null)
            submitReq.couponUserId = calcReq.couponUserId
            submitReq.sku = calcReq.sku
            submitLoader.start()
            return
        }
        // Without an address nothing is sent, and only a toast is shown.
        Toaster.showResource(R.string.bsstore_confirm_address_empty)
    }

    private fun createSubmitCall(params: PurchaseSubmitReq): Call<ApiResultBean<OrderCodeBean>> {
        return ApiServiceFactory.getService(ShopApi::class.java).submitOrder(params)
    }

    private fun onSubmitResult(
        success: Boolean,
        code: Int,
        response: ApiResultBean<OrderCodeBean>,
        message: String?
    ) {
        // Loading is closed before the order code is passed on, and the view is told only on
        // success.
        view?.hideLoading(success, code, message)
        if (success) {
            view?.showOrderCode(response.Data)
        }
    }

    /**
     * On success, the first address in the list becomes the selection. An empty or missing list
     * gives a count of 0 and clears the address. On failure, the count and current address are
     * kept.
     */
    private fun onAddressListResult(
        success: Boolean,
        code: Int,
        response: ApiResultBean<TotalAddressListBean>,
        message: String?
    ) {
        if (success) {
            val list = response.Data?.list
            addressCount = list?.size ?: 0
            applyAddress(list?.getOrNull(0))
        }
        // Loading is closed here only when the purchase info request is already done
        if (purchaseInfoLoader.isIdle()) {
            view?.hideLoading(success, code, message)
        }
    }

    private fun createPriceCall(params: PurchaseCalculationReq): Call<ApiResultBean<PurchasePriceBean>> {
        return ApiServiceFactory.getService(ShopApi::class.java).calculateAmount(params)
    }

    /**
     * Follows selectCoupon. It updates only the amounts and coupon hint, not the goods or the
     * coupon list.
     */
    private fun onPriceResult(
        success: Boolean,
        code: Int,
        response: ApiResultBean<PurchasePriceBean>,
        message: String?
    ) {
        if (success) {
            updatePriceInfo(response.Data)
        }
        view?.hideLoading(success, code, message)
    }

    private fun createCouponQueryCall(params: CouponQueryReq): Call<ApiResultBean<CouponListBean>> {
        return ApiServiceFactory.getService(ShopApi::class.java).getCouponRecommendation(params)
    }

    private fun onCouponResult(
        success: Boolean,
        code: Int,
        response: ApiResultBean<CouponListBean>,
        message: String?
    ) {
        // couponUsable follows success, so after a failure the next tap on the coupon row queries
        // again.
        couponUsable = success
        if (success) {
            val coupons = response.Data.couponList
            val count = coupons?.size ?: 0
            // The count text uses the number of returned coupons. An empty or null list shows the
            // "no usable coupon" text.
            if (count > 0) {
                couponCountText.setValue(
                    ModuleHub.getContext()
                        .getString(R.string.bsstore_coupon_usable_count_format, count)
                )
            } else {
                couponCountText.setValue(
                    ModuleHub.getContext().getString(R.string.bsstore_confirm_no_usable_coupon)
                )
            }
        }
        // Queries started from applyPurchaseInfo leave couponPending false, so they never touch
        // loading or open the list. After a failure the flag stays set, and the next successful
        // result opens the list.
        if (couponPending) {
            view?.hideLoading(success, code, message)
            if (success) {
                view?.showCoupons(response.Data.couponList, calcReq.couponUserId)
                couponPending = false
            }
        }
    }

    /**
     * Copies the goods, source and coupon from the caller into calcReq when given, then hands the
     * same request objects to the loaders. queryReceived is set on every call. submitReq.from
     * becomes null when no request is passed.
     */
    fun reloadPurchase(from: PurchaseCalculationReq?) {
        if (from != null) {
            calcReq.sku = from.sku
            calcReq.from = from.from
            calcReq.couponUserId = from.couponUserId
        }
        purchaseInfoLoader.setData(calcReq)
        priceLoader.setData(calcReq)
        couponQueryReq.queryReceived = true
        couponLoader.setData(couponQueryReq)
        submitReq.from = from?.from
        submitLoader.setData(submitReq)
    }

    /**
     * With no goods in calcReq, loading is closed as a failure with code 0 and no request is made.
     * Otherwise one overlay covers both loads, and their callbacks close it.
     */
    fun refreshCheckout() {
        if (calcReq.sku.isEmpty()) {
            view?.hideLoading(false, 0, null as String?)
            return
        }
        view?.showLoading2(null)
        addressListLoader.start()
        purchaseInfoLoader.start()
    }

    /**
     * A null selection is stored as 0L. Only prices are recalculated, through priceLoader, which
     * reads the shared calcReq.
     */
    fun selectCoupon(couponUserId: Long?) {
        calcReq.couponUserId = couponUserId ?: 0L
        view?.showLoading2(null)
        priceLoader.start()
    }

    /**
     * Handler that ignores every click, exposed through noOpClickListener.
     */
    class NoOpClickListener : ClickHandler() {
        override fun onClick(view: View?) {
        }
    }

    /**
     * Makes each goods row an OrderGoodsItemHolder. create casts parent to ViewGroup, so any other
     * parent type throws ClassCastException.
     */
    class GoodsViewHolderFactory : ViewBinder {
        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
            return OrderGoodsItemHolder(parent as ViewGroup)
        }

        override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {
        }
    }
}
