/*
 * Covers the cart page against the backend run by ShopSession, seeding the user's cart lines as
 * SkuCode/Count JSON before routing to ShoppingCartLayout. The page's scroll view holds several
 * RecyclerViews that are reached by child index: 1 for on-sale lines, 3 for expired lines and 5
 * for recommendations. Edits made on the page, such as clearing, deleting and raising a count, are
 * checked in the backend's cart state. Settling is checked through the request handed to
 * OrderConfirmLayout.
 */
package com.mivarex.store.project.cart

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.router.IntentRouter
import app.toast.Toaster
import com.google.gson.JsonObject
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.goods.R
import com.mivarex.store.goods.databinding.BsstoreCartLayoutBinding
import com.mivarex.store.project.confirm.OrderConfirmLayout
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.view.BsCounterView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ShoppingCartLayoutTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    /** The user's cart as the goods page leaves it (a line per SKU code), then the tab opened. */
    private fun openCart(vararg lines: Pair<String, Int>): ShoppingCartLayout {
        // The lines are written for user-1, the default user of signIn, and passing no pairs
        // leaves an empty cart.
        shop.backend.state.carts["user-1"] = lines.mapTo(ArrayList()) { (code, count) ->
            JsonObject().apply { addProperty("SkuCode", code); addProperty("Count", count) }
        }
        IntentRouter.forContext(shop.launcher).push(ShoppingCartLayout::class.java)
        return shop.follow()
    }

    private val ShoppingCartLayout.views get() = binding as BsstoreCartLayoutBinding
    private fun ShoppingCartLayout.list(index: Int) = (views.scrollView.getChildAt(0) as ViewGroup).getChildAt(index) as RecyclerView
    private fun ShoppingCartLayout.rows(index: Int = 1) = list(index).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    private fun ShoppingCartLayout.row(title: String) = rows().first { it.findViewById<TextView>(R.id.tvTitle).text == title }
    private fun ShoppingCartLayout.bottomBar() = views.cartLayout.getChildAt(0) as ViewGroup
    private fun ShoppingCartLayout.total() = views.actionText.text.toString()
    private fun toast() = (Toaster.getCurrent().view as TextView).text.toString()

    private fun View.plus() {
        val counter = findViewById<BsCounterView>(R.id.counter)
        // A down event at the counter's right edge lands on its plus button, and tap then also
        // performs a click on the counter.
        shop.tap(counter) { dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, measuredWidth - 1f, 1f, 0)) }
    }

    private fun confirm() {
        // The confirmation dialog appears asynchronously, so the latest dialog is polled until it
        // is a showing BottomTipDialog.
        shop.waitUntil { (ShadowDialog.getLatestDialog() as? BottomTipDialog)?.isShowing == true }
        shop.tap((ShadowDialog.getLatestDialog() as BottomTipDialog).btnConfirm)
    }

    @Test
    fun editTheCartClearExpiredAndSettleTheSelectedLines() {
        shop.signIn()
        val cart = openCart("X1-BK-STD" to 1, "C2-ONE" to 2, "S1-BK" to 1)
        shop.waitUntil { cart.rows().size == 2 }
        // The S1 line is put in the expired list at index 3, leaving two on-sale rows.
        assertEquals(listOf("手柄保护套 S1"), cart.rows(3).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        shop.waitUntil { cart.rows(5).size == 2 } // 推荐：在售的两件商品

        // 清空失效商品
        shop.tap((cart.list(3).parent as ViewGroup).let { (it.getChildAt(2) as ViewGroup).getChildAt(1) })
        confirm()
        shop.waitUntil { cart.rows(3).isEmpty() }
        assertEquals(listOf("X1-BK-STD", "C2-ONE"), shop.backend.state.carts["user-1"]!!.map { it["SkuCode"].asString })

        // 管理：选中底座删除
        shop.tap(cart.titleBar!!.rightText)
        shop.tap(cart.row("便携充电底座 C2").findViewById(R.id.ivSelect))
        // While in manage mode, the last child of the bottom bar deletes the selected lines.
        shop.tap(cart.bottomBar().getChildAt(cart.bottomBar().childCount - 1))
        confirm()
        shop.waitUntil { cart.rows().size == 1 }
        assertEquals(listOf("X1-BK-STD"), shop.backend.state.carts["user-1"]!!.map { it["SkuCode"].asString })

        // 完成，全选后结算
        shop.tap(cart.titleBar!!.rightText)
        shop.tap(cart.bottomBar().getChildAt(0))
        // Only the single X1 line at 199 is left, so select-all totals 199.00.
        shop.waitUntil { cart.total() == "199.00" }
        shop.tap(cart.views.summaryText)
        val confirm = shop.follow<OrderConfirmLayout>(cart.currentActivity)
        val req = confirm.viewParams.getParcelable<PurchaseCalculationReq>("PARAMS_SELECT")!!
        assertEquals(2, req.from)
        assertEquals(listOf("X1-BK-STD" to 1), req.sku.map { it.skuCode to it.num })
    }

    @Test
    fun theTotalIsTheStandInsPriceOfTheSelectedLines() {
        shop.signIn()
        val cart = openCart("X1-BK-STD" to 1, "C2-ONE" to 2)
        shop.waitUntil { cart.rows().size == 2 }
        shop.tap(cart.bottomBar().getChildAt(0)) // 全选：199 + 2 × 89
        shop.waitUntil { cart.total() == "377.00" }
        cart.row("无线游戏手柄 X1").plus()
        // Raising X1 to 2 gives 2 × 199 + 2 × 89 = 576.
        shop.waitUntil { cart.total() == "576.00" }
        shop.tap(cart.row("无线游戏手柄 X1").findViewById(R.id.ivSelect))
        // Deselecting X1 leaves 2 × 89 = 178, while the backend still holds X1's count of 2.
        shop.waitUntil { cart.total() == "178.00" }
        assertEquals(2, shop.backend.state.carts["user-1"]!![0]["Count"].asInt)
    }

    @Test
    fun aCountPastTheStockIsRefused() {
        shop.signIn()
        val cart = openCart("C2-TWO" to 1)
        shop.waitUntil { cart.rows().size == 1 }
        cart.row("便携充电底座 C2").plus()
        // The shown limit of one piece refuses the plus, so the backend count stays 1.
        shop.waitUntil { toast() == "库存不足，最多可买1件" }
        assertEquals(1, shop.backend.state.carts["user-1"]!![0]["Count"].asInt)
    }

    @Test
    fun loggedOutTheTabAsksToLogIn() {
        // There is no signIn here, so the page shows its logged-out state even though an empty
        // cart is seeded.
        val cart = openCart()
        shop.waitUntil { cart.views.emptyView.visibility == View.VISIBLE }
        assertEquals("登录后可查看购物车", cart.views.emptyView.tvHint.text)
        assertEquals(View.VISIBLE, cart.views.emptyView.btnRetry.visibility)
    }
}
