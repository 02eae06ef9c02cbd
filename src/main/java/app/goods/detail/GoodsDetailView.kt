package app.goods.detail

import com.mivarex.store.data.response.GoodsServiceBean
import com.mivarex.store.data.response.GoodsSkuGiftBean

import app.callback.ActivityResultListener
import app.goods.detail.coupon.CouponListener
import app.ui.base.LoadingView

interface GoodsDetailView : LoadingView {
    fun share()
    fun refreshCartCount()
    fun openCustomerService()
    fun openComments()
    fun reportCartClick()
    fun reportClick(name: String)
    fun showCoupons(price: String?)
    fun showSpecDialog(type: Int)
    fun reportActionClick(action: Int)
    fun addCouponListener(listener: CouponListener)
    fun showGifts(giftList: List<GoodsSkuGiftBean>)
    fun showServices(serviceList: List<GoodsServiceBean>)
    /**
     * Plays the video from progress (a Long, in ms); the result goes to the listener, or comes
     * back under requestCode when there is none.
     */
    fun playVideo(url: String?, progress: Long, requestCode: Int, listener: ActivityResultListener?)
}
