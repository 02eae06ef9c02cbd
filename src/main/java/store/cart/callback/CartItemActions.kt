package store.cart.callback

import android.view.View
import com.mivarex.store.data.response.ShoppingCartGoodsItemBean

/**
 * Per-item callbacks a cart row uses to query edit mode and selection and report clicks, count
 * changes, selection toggles and spec clicks.
 */
interface CartItemActions {
    fun isSelected(item: ShoppingCartGoodsItemBean): Boolean
    fun onItemClick(view: View, item: ShoppingCartGoodsItemBean)
    fun onCountChanged(item: ShoppingCartGoodsItemBean, count: Int)
    fun toggleSelected(item: ShoppingCartGoodsItemBean, position: Int)
    fun onSpecClick(item: ShoppingCartGoodsItemBean)
    fun isEditMode(): Boolean
}
