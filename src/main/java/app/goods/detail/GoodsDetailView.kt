package app.goods.detail

import com.mivarex.store.data.response.GoodsServiceBean
import com.mivarex.store.data.response.GoodsSkuGiftBean

import app.callback.ActivityResultListener
import app.goods.detail.coupon.CouponListener
import app.ui.base.LoadingView

interface GoodsDetailView : LoadingView {
    fun showEmpty()
    fun showError()
    fun showLoading()
    fun onRetry()
    fun hideContent()
    fun showTitle(title: String)
    fun showPrice(price: String?)
    fun showStock(availableStock: Int)
    fun showTab(tipCount: Int)
    fun showCoupon(listener: CouponListener)
    fun showGifts(giftList: List<GoodsSkuGiftBean>)
    fun showServices(serviceList: List<GoodsServiceBean>)
    /**
     * maxQuantity is a Long while initialQuantity is an Int; the listener is optional.
     */
    fun showSkuSelection(skuCode: String?, maxQuantity: Long, initialQuantity: Int, listener: ActivityResultListener?)
}
