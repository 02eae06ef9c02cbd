package store.cart.callback

import android.view.View
import app.ui.base.LoadingView
import com.mivarex.store.data.response.ShoppingCartGoodsItemBean

/**
 * Page-level cart callbacks plus loading state; counts are those of the valid and invalid
 * lines, checked totals as an integer price.
 */
interface CartPageActions : LoadingView {
    fun startLoadMore(): Boolean
    fun updateCount(validCount: Int, invalidCount: Int)
    fun onRecommendLoaded(hasMore: Boolean, count: Int)
    fun dismissPopup()
    fun showSpecDialog(item: ShoppingCartGoodsItemBean)
    fun showDeleteMask(view: View, listener: View.OnClickListener)
    fun showConfirmDialog(messageRes: Int, listener: View.OnClickListener)
}
