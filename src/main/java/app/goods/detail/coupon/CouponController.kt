/*
 * Keeps the coupon list for the selected SKU and claims single coupons. setCurrentSku pushes any
 * cached list to the CouponListeners and starts a recommendation query when the list loader is
 * idle. The reply is sorted, cached per SKU id and broadcast, or re-queried if the SKU changed
 * meanwhile. loadCoupons claims one coupon and, when the claim goes through, reloads the list.
 */
package app.goods.detail.coupon

import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.request.CouponGoodsSkuReq
import com.mivarex.store.data.request.CouponPeq
import com.mivarex.store.data.request.CouponQueryReq
import com.mivarex.store.data.response.CouponBean
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.data.response.CouponListBean
import com.mivarex.store.data.response.GoodsSkuActivityBean

import app.account.AccountManager
import app.callback.Destroyable
import app.callback.FlagListener
import app.goods.spec.SkuItem
import app.network.config.ApiServiceFactory
import app.request.base.LoadRequest
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.ShopApi
import app.ui.base.LoadingView

import java.lang.ref.WeakReference

/**
 * The LoadingView gets showLoading2 when a claim has a flag listener, and hideLoading after list
 * replies and failed claims.
 */
class CouponController(private val processor: LoadingView) : Destroyable {

    /**
     * A HashSet, so adding the same listener twice still notifies it once per load.
     */
    private val listeners = HashSet<CouponListener>()
    /**
     * Keyed by skuId.toString(); only replies that still match currentSku are stored here.
     */
    private val couponsBySku = HashMap<String, List<CouponItemBean>>()
    /**
     * Handed to queryRequest in init and refilled with the one SKU of each new query; its first
     * skuId is checked against currentSku when the reply arrives.
     */
    private val skuRequests = ArrayList<CouponGoodsSkuReq>()
    private val queryRequest = CouponQueryReq()
    private val couponRequest = CouponPeq(0)
    private val couponListLoader: LoadRequest<CouponQueryReq, ApiResultBean<CouponListBean>>
    private val couponLoader: LoadRequest<CouponPeq, ApiResultBean<CouponBean>>

    /**
     * Held weakly and used for one claim only, then cleared.
     */
    private var listener: WeakReference<FlagListener>? = null
    private var currentSku: SkuItem? = null

    init {
        couponListLoader = RetrofitRequest<CouponQueryReq, ApiResultBean<CouponListBean>>({ queryRequest ->
            ApiServiceFactory.getService(ShopApi::class.java).getCouponRecommendation(queryRequest)
        }).setListener { success, code, bean, errorMessage ->
            if (success) {
                // The reply is copied and sorted by couponReducceAmount, largest first, before
                // caching.
                val result = ArrayList<CouponItemBean>()
                bean?.Data?.couponList?.forEach { result.add(it) }
                if (result.size > 1) {
                    result.sortWith { o1, o2 -> compareValues(o2.couponReducceAmount, o1.couponReducceAmount) }
                }
                val queryId = skuRequests.getOrNull(0)?.skuId ?: 0L
                val itemSkuId = currentSku?.skuId ?: 0L
                val skuKey = itemSkuId.toString()
                // the answer only counts if it still belongs to the current sku, else ask again
                if (currentSku != null && currentSku!!.skuId == queryId) {
                    couponsBySku[skuKey] = result
                    listeners.forEach { it.onCouponsLoaded(result) }
                } else {
                    // Example: a query for SKU 1 is running when SKU 2 is chosen, so
                    // setCurrentSku(2) starts nothing. This reply has queryId 1 and is dropped,
                    // and the call here queries SKU 2. A null currentSku only notifies null.
                    setCurrentSku(currentSku)
                }
            }
            // Runs after every list reply, success or not, which also ends the loading started by
            // loadCoupons.
            processor.hideLoading(success, code, errorMessage)
        }
        couponLoader = RetrofitRequest<CouponPeq, ApiResultBean<CouponBean>>({ peq ->
            ApiServiceFactory.getService(ShopApi::class.java).receiveCoupon(peq)
        }).setListener { success, code, bean, errorMessage ->
            if (success || CouponBean.isValidCouponType(code)) {
                couponListLoader.loadWithFlags(3)
            } else {
                processor.hideLoading(success, code, errorMessage)
            }
            // The flag listener only learns whether the call succeeded, and is dropped so a later
            // claim cannot reach it.
            listener?.get()?.onFlag(success)
            listener = null
        }
        couponLoader.setData(couponRequest)
        queryRequest.queryReceivable = true
        queryRequest.goodsSku = skuRequests
        couponListLoader.setData(queryRequest)
    }

    fun addListener(listener: CouponListener) {
        listeners.add(listener)
    }

    fun getCoupons(skuId: Long): List<CouponItemBean>? {
        return couponsBySku[skuId.toString()]
    }

    fun setCurrentSku(skuItem: SkuItem?) {
        // Null or a no-coupon activity clears listeners and becomes currentSku without a query.
        if (skuItem == null || skuItem.activity?.activityType == GoodsSkuActivityBean.Companion.getNoCouponType()) {
            listeners.forEach { it.onCouponsLoaded(null) }
            currentSku = skuItem
            return
        }
        // Shows the cached list at once, or null if this SKU has none cached yet, before any query
        // runs.
        listeners.forEach { it.onCouponsLoaded(couponsBySku[skuItem.skuId.toString()]) }
        currentSku = skuItem
        // While a query runs, nothing is queued; the SKU check in the running reply re-queries for
        // this SKU.
        if (couponListLoader.isIdle()) {
            // queryReceived follows the login state each time a query is built.
            queryRequest.queryReceived = AccountManager.isLoggedIn()
            skuRequests.clear()
            skuRequests.add(CouponGoodsSkuReq(skuItem.skuId, null, null))
            couponListLoader.loadWithFlags(3)
        }
    }

    /**
     * Claims the coupon. Ignored while a claim is running; loading is shown only when a flag
     * listener is given.
     */
    fun loadCoupons(couponId: Long, flagListener: FlagListener?) {
        if (couponLoader.isIdle()) {
            var weakListener: WeakReference<FlagListener>? = null
            if (flagListener != null) {
                processor.showLoading2(null)
                weakListener = WeakReference(flagListener)
            }
            listener = weakListener
            // couponRequest is reused, and only couponId changes between claims.
            couponRequest.couponId = couponId
            couponLoader.start()
        }
    }

    override fun onDestroy() {
        listeners.clear()
        couponListLoader.onDestroy()
        couponLoader.onDestroy()
    }
}
