/*
 * Runs the cashier end to end through ShopSession. A signed-in user with one address buys one C2
 * base, submits the confirmation page and lands on PaymentSelectPage. The helpers chain in order:
 * submitOrder opens the cashier, loaded waits for its rows, and pay picks a row and returns the
 * extras of the result the cashier finishes with. Tests cover the listed methods, failure when the
 * WeChat and Alipay apps are absent, WeChat's reply through WXPayEntryActivity and an unknown
 * order. Every outcome is read from PARAMS_SUCCESS and the toast text.
 */
package app.pay.entity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.toast.Toaster
import com.google.gson.JsonObject
import com.mivarex.store.R
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.data.request.PurchaseGoodsIntroReq
import com.mivarex.store.project.confirm.OrderConfirmLayout
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.util.GoodsRouteUtil
import com.mivarex.store.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// the WeChat SDK is shipped without stack map frames, which the JVM (not Android) needs: instrumenting it adds them
@Config(qualifiers = "w400dp-h3000dp", instrumentedPackages = ["com.tencent.mm.opensdk"])
class PaymentSelectPageTest {
    private val shop = ShopSession()

    @Before
    fun signIn() {
        // signIn() logs in as "user-1", the key under which the address is stored and orders are
        // read below.
        shop.signIn()
        shop.backend.state.addresses["user-1"] = mutableListOf(JsonObject().apply {
            addProperty("Id", 1); addProperty("ReceiveName", "王芳"); addProperty("ReceivePhone", "13812345678")
            addProperty("Province", "北京市"); addProperty("City", "北京市"); addProperty("Region", "东城区")
            addProperty("DetailAddress", "长安街1号"); addProperty("DefaultStatus", 1)
        })
    }

    @After
    fun close() = shop.close()

    /** 立即购买一个 C2 底座（89 + 运费 10），提交订单：确认页关闭，收银台打开 */
    private fun submitOrder(): PaymentSelectPage {
        // Buys one unit of SKU "C2-ONE" directly, skipping the cart.
        GoodsRouteUtil.jumpToBuy(shop.launcher, PurchaseCalculationReq().apply {
            sku.add(PurchaseGoodsIntroReq().apply { skuCode = "C2-ONE"; num = 1 })
        })
        val confirm = shop.follow<OrderConfirmLayout>().currentActivity
        // The 99.00 total (89 plus 10 shipping) appearing means the price calculation has come
        // back.
        shop.waitUntil { confirm.findViewsWithText("99.00") != null }
        shop.tap(confirm.findViewsWithText("提交订单")!!)
        // Submitting finishes the confirmation page, and follow(confirm) picks up the cashier it
        // started.
        shop.waitUntil { confirm.isFinishing }
        return shop.follow(confirm)
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; gives the
     * first match or null.
     */
    private fun Activity.findViewsWithText(text: String): View? =
        ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()

    private fun PaymentSelectPage.rows(): List<String> {
        val list = currentActivity.findViewById<RecyclerView>(R.id.rvPayment)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            val desc = it.findViewById<TextView>(R.id.tvDesc)
            // A row reads as its name, plus a space and the description when that is visible, e.g.
            // the 6-period row with its fee text.
            it.findViewById<TextView>(R.id.tvName).text.toString() + if (desc.visibility == View.VISIBLE) " " + desc.text else ""
        }
    }

    /**
     * Returns the same page so calls can chain, as in submitOrder().loaded().
     */
    private fun PaymentSelectPage.loaded() = also { shop.waitUntil { rows().isNotEmpty() } }

    /** 选第 [row] 行付款，等收银台带着结果关闭 */
    private fun PaymentSelectPage.pay(row: Int): Bundle {
        // A method must be selected before the pay button is tapped.
        shop.tap(currentActivity.findViewById<RecyclerView>(R.id.rvPayment).getChildAt(row))
        shop.tap(currentActivity.findViewById(R.id.tvPay))
        shop.waitUntil { currentActivity.isFinishing }
        // Failures also finish with RESULT_OK; whether the payment succeeded is carried in the
        // PARAMS_SUCCESS extra.
        assertEquals(Activity.RESULT_OK, shadowOf(currentActivity).resultCode)
        return shadowOf(currentActivity).resultIntent.extras!!
    }

    private fun toast() = (Toaster.getCurrent().view as TextView).text.toString()

    @Test
    fun theCashierOfASubmittedOrderListsTheStandInsMethods() {
        val cashier = submitOrder().loaded()
        assertEquals("¥99.00", cashier.currentActivity.findViewById<TextView>(R.id.tvTotal).text.toString())
        // Five rows: the first two have no visible description, and the three instalment rows add
        // theirs.
        assertEquals(listOf("微信支付", "支付宝", "花呗分期 3期 3期免息", "花呗分期 6期 ¥17.24×6期（含服务费¥0.74/期）",
            "花呗分期 12期 ¥8.87×12期（含服务费¥0.62/期）"), cashier.rows())
    }

    @Test
    fun withoutThePaymentAppsWeChatAndAlipayReportUnpaidAndTheOrderStaysUnpaid() {
        val cashier = submitOrder().loaded()
        // A snapshot of the single order, compared at the end to show that failed payments left it
        // unchanged.
        val order = shop.backend.state.orders["user-1"]!!.single().toString()
        // 没有微信：sendReq 失败
        assertFalse(cashier.pay(0).getBoolean("PARAMS_SUCCESS", true))
        assertEquals("支付失败", toast())
        // 订单仍可支付，再选支付宝：SDK 答复未成功
        GoodsRouteUtil.jumpToPay(shop.launcher, 1)
        assertFalse(shop.follow<PaymentSelectPage>().loaded().pay(1).getBoolean("PARAMS_SUCCESS", true))
        assertEquals("支付失败", toast())
        assertEquals(order, shop.backend.state.orders["user-1"]!!.single().toString())
    }

    @Test
    fun weChatsOwnAnswerReachesTheCashierThroughWXPayEntryActivity() {
        // Two rounds, one per reply code: -2 must report unpaid and 0 paid, each on a freshly
        // submitted order.
        for ((errCode, paid) in listOf(-2 to false, 0 to true)) {
            val cashier = submitOrder().loaded()
            // 微信把支付结果发回本应用的 WXPayEntryActivity（errCode 由测试给出）
            MMessageActV2.send(shop.launcher, MMessageActV2.Args().apply {
                targetPkgName = shop.launcher.packageName
                targetClassName = WXPayEntryActivity::class.java.name
                // The reply code is packed into the bundle the way PayResp writes it.
                bundle = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
                bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
            })
            Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(shop.launcher).nextStartedActivity).setup()
            shop.waitUntil { cashier.currentActivity.isFinishing }
            // The default of !paid makes a missing extra fail in both rounds.
            assertEquals(paid, shadowOf(cashier.currentActivity).resultIntent.getBooleanExtra("PARAMS_SUCCESS", !paid))
            assertEquals(if (paid) "支付成功" else "支付失败", toast())
        }
    }

    @Test
    fun anOrderTheStandInDoesNotHoldIsRefused() {
        // The backend holds no order 42.
        GoodsRouteUtil.jumpToPay(shop.launcher, 42)
        val cashier = shop.follow<PaymentSelectPage>()
        shop.waitUntil { toast() == "订单不存在" }
        assertEquals(emptyList<String>(), cashier.rows())
        // Besides the toast, the page shows no rows and a load-failure text.
        assertTrue(cashier.currentActivity.findViewsWithText("加载失败") != null)
    }
}
