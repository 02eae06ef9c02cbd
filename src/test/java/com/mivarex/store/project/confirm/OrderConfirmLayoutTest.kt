package com.mivarex.store.project.confirm

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.config.ApiServiceFactory
import app.store.api.shop.ShopApi
import app.address.edit.AddressEditPage
import app.toast.Toaster
import com.google.gson.JsonObject
import com.mivarex.store.data.request.CouponPeq
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.data.request.PurchaseGoodsIntroReq
import com.mivarex.store.goods.R
import com.mivarex.store.goods.databinding.BsstoreConfirmLayoutBinding
import com.mivarex.store.goods.databinding.BsstoreGoodsDetailLayoutBinding
import com.mivarex.store.project.confirm.dialog.OrderCouponDialog
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.goods.detail.GoodsDetailLayout
import com.mivarex.store.project.spec.GoodsSpecDialog
import com.mivarex.store.util.GoodsRouteUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class OrderConfirmLayoutTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    private fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun take(couponId: Long) =
        ApiServiceFactory.getService(ShopApi::class.java).receiveCoupon(CouponPeq(couponId)).execute()

    @Test
    fun buyNowShowsTheDefaultAddressAndBestCouponDroppingItRaisesTheAmountAndSubmitCreatesTheOrder() {
        shop.signIn()
        shop.backend.state.addresses["user-1"] = mutableListOf(JsonObject().apply {
            addProperty("Id", 1); addProperty("ReceiveName", "王芳"); addProperty("ReceivePhone", "13812345678")
            addProperty("Province", "北京市"); addProperty("City", "北京市"); addProperty("Region", "东城区")
            addProperty("DetailAddress", "长安街1号"); addProperty("DefaultStatus", 1)
        })
        take(1)
        take(2)

        // goods detail → buy now → the spec dialog's confirm
        GoodsRouteUtil.jumpToGoodsDetail(shop.launcher, 1, 0, "首页")
        val detail = shop.follow<GoodsDetailLayout>().binding as BsstoreGoodsDetailLayoutBinding
        shop.waitUntil { texts(detail.listView).contains("199.00") }
        shop.tap(detail.llFirst)
        shop.waitUntil { (ShadowDialog.getLatestDialog() as? GoodsSpecDialog)?.isShowing == true }
        shop.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure))

        val confirm = shop.follow<OrderConfirmLayout>(detail.root.context as android.app.Activity).binding as BsstoreConfirmLayoutBinding
        // the usable coupons are asked for after the amounts arrive
        shop.waitUntil { texts(confirm.root).containsAll(listOf("169.00", "2张可用")) }
        val shown = texts(confirm.root)
        assertEquals("王芳  138****5678", confirm.summaryView.text.toString())
        assertTrue(shown.contains("北京市北京市东城区长安街1号"))
        assertTrue(shown.contains("已选推荐优惠，抵扣 ¥30"))
        assertTrue(shown.toString(), shown.contains("2张可用"))

        // drop the coupon: the amount to pay rises to the goods' price
        shop.tap(confirm.root.findViewsWithText("优惠券"))
        val dialog = ShadowDialog.getLatestDialog() as OrderCouponDialog
        val coupons = (dialog.window!!.decorView as ViewGroup).findRecycler()!!
        shop.waitUntil { coupons.childCount == 2 }
        shop.tap(coupons.getChildAt(1)) // the chosen one, 30 off: tapped again it is dropped
        shop.tap(dialog.findViewById(R.id.tvSure))
        shop.waitUntil { texts(confirm.root).contains("199.00") && !texts(confirm.root).contains("169.00") }

        // submit: an order for one X1 without coupon, and the confirm page closes
        shop.tap(confirm.root.findViewsWithText("提交订单"))
        shop.waitUntil { shop.backend.state.orders["user-1"]?.size == 1 }
        val order = shop.backend.state.orders["user-1"]!!.single()
        assertEquals("X1-BK-STD", order.getAsJsonArray("Sku")[0].asJsonObject["SkuCode"].asString)
        assertEquals(199, order["PayAmount"].asInt)
        assertFalse(shop.backend.state.couponsTaken["user-1"]!!.any { it["Used"].asBoolean })
    }

    @Test
    fun submitWithoutAnAddressShowsTheHint() {
        shop.signIn("user-2")
        GoodsRouteUtil.jumpToBuy(shop.launcher, PurchaseCalculationReq().apply {
            sku.add(PurchaseGoodsIntroReq().apply { skuCode = "C2-ONE"; num = 1 })
        })
        val confirm = shop.follow<OrderConfirmLayout>().binding as BsstoreConfirmLayoutBinding
        // 89 is under 99: shipping 10
        shop.waitUntil { texts(confirm.root).contains("99.00") }
        shop.tap(confirm.root.findViewsWithText("提交订单"))
        assertEquals(confirm.root.context.getString(R.string.bsstore_confirm_address_empty), (Toaster.getCurrent().view as TextView).text)
        assertEquals(null, shop.backend.state.orders["user-2"])
        // the address row then offers to add one
        shop.tap(confirm.summaryView.parent.parent.parent as View)
        val started = generateSequence { org.robolectric.Shadows.shadowOf(shop.launcher).nextStartedActivityForResult?.intent }
        assertTrue(started.any { it.getSerializableExtra("target_view_class") == AddressEditPage::class.java })
    }

    private fun View.findViewsWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text == text }

    private fun ViewGroup.findRecycler(): RecyclerView? = (0 until childCount).map { getChildAt(it) }.firstNotNullOfOrNull {
        it as? RecyclerView ?: (it as? ViewGroup)?.findRecycler()
    }
}
