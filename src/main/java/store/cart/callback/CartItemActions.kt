package store.cart.callback

import android.view.View
import com.mivarex.store.data.response.ShoppingCartGoodsItemBean

/**
 * Per-item callbacks a cart row uses to query edit state and report clicks, count changes and
 * check toggles.
 */
interface CartItemActions {
    fun canEdit(item: ShoppingCartGoodsItemBean): Boolean
    fun onItemClick(view: View, item: ShoppingCartGoodsItemBean)
    fun onCountChanged(item: ShoppingCartGoodsItemBean, count: Int)
    fun setCount(item: ShoppingCartGoodsItemBean, count: Int)
    fun setChecked(item: ShoppingCartGoodsItemBean)
    fun isChecked(): Boolean
}
