package app.gateway

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.account.AccountManager
import app.analytics.JumpHelper
import app.network.config.LogLevel
import app.pay.entity.PaymentSelectPage
import app.prefs.SharedPrefs
import app.timer.RateLimiter
import app.toast.Toaster
import com.drametro.support.base.CompatContainerActivity
import com.drametro.webview.BridgeWebView
import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity
import com.mivarex.store.R
import com.mivarex.store.bsapi.EntryActivity
import com.mivarex.store.project.goods.ShopSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Robolectric's WebView runs no JS: the calls go in as the page's script sends them and the answers are the script the page is given. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeHandlerTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    /** An H5 page as a web jump opens it, and its web view. */
    private fun openPage(): Pair<Activity, BridgeWebView> {
        JumpHelper.jump("url", "activity/spring")
        val page = Robolectric.buildActivity(CompatContainerActivity::class.java, shadowOf(shop.launcher).nextStartedActivity).setup().get()
        return page to find(page.window.decorView, BridgeWebView::class.java)!!
    }

    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    /** window.BsNative.call(method, action, data, callbackId) as the page's script makes it; method 1 waits for an answer. */
    private fun call(web: BridgeWebView, action: String, data: String? = null, callbackId: String? = null): String? {
        val port = shadowOf(web).getJavascriptInterface("BsNative")
        return port.javaClass.getMethod("call", Int::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(port, if (callbackId == null) 0 else 1, action, data, callbackId) as String?
    }

    /** The answer handed to the page's BsBridge.onCallBack for that callback id. */
    private fun answer(web: BridgeWebView, callbackId: String): JSONObject? = shadowOf(web).lastEvaluatedJavascript
        ?.let { Regex("onCallBack\\(\"$callbackId\",(.*)\\)$").find(it) }?.let { JSONObject(it.groupValues[1]) }

    @Test
    fun loginSignsInAndAnswersThePageGetSystemInfoGivesTheTokenGoBackAndCloseActOnThePage() {
        // logged out, without the login's rate limit left by earlier tests (the clock restarts with each)
        SharedPrefs.putValue(LogLevel.levelOne, null)
        SharedPrefs.putValue(LogLevel.levelTwo, null)
        AccountManager.getApi()
        (AccountManager::class.java.getDeclaredField("rateLimiter").apply { isAccessible = true }.get(AccountManager) as RateLimiter).reset()
        val (page, web) = openPage()

        assertNull(call(web, "login", null, "cb1"))
        val signIn = Robolectric.buildActivity(AuthWebActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val form = signIn.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("alice")
        form.getChildAt(1).performClick()
        Robolectric.buildActivity(EntryActivity::class.java, shadowOf(signIn).nextStartedActivity).setup()
        // a sign-in takes the user long enough for the VM to collect garbage meanwhile
        System.gc()
        shop.waitUntil { answer(web, "cb1") != null }
        val token = SharedPrefs.getString(LogLevel.levelTwo)
        assertEquals("alice", answer(web, "cb1")!!.getJSONObject("data").getString("NickName"))
        assertEquals(token, answer(web, "cb1")!!.getJSONObject("data").getString("Token"))

        val info = JSONObject(call(web, "getSystemInfo")!!)
        assertEquals(0, info.getInt("code"))
        assertEquals(token, info.getJSONObject("data").getString("Token"))
        // a link followed to another site gets no answer; back on the page's own host it does again
        shadowOf(web).webViewClient.onPageStarted(web, "https://elsewhere.example/", null)
        assertNull(call(web, "getSystemInfo"))
        shadowOf(web).webViewClient.onPageStarted(web, "http://127.0.0.1/h5/agreement", null)
        assertEquals(token, JSONObject(call(web, "getSystemInfo")!!).getJSONObject("data").getString("Token"))

        // goBack goes back in the page's history; close leaves the page
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/h5/activity/spring")
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/h5/agreement")
        call(web, "goBack")
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)
        call(web, "close")
        assertTrue(page.isFinishing)
    }

    @Test
    fun payOpensTheCashierForItsOrderAndAnswersThePageWithTheResult() {
        val (page, web) = openPage()
        call(web, "pay", """{"orderId":0}""", "p0")
        assertEquals(page.getString(R.string.bsstore_params_illegal_error), (Toaster.getCurrent().view as TextView).text.toString())
        assertNull(shadowOf(page).nextStartedActivity)

        call(web, "pay", """{"orderId":42}""", "p1")
        val cashier = shadowOf(page).nextStartedActivity
        assertEquals(PaymentSelectPage::class.java, cashier.getSerializableExtra("target_view_class"))
        assertEquals(42L, cashier.getLongExtra("PARAMS_ID", 0))
        shadowOf(page).receiveResult(cashier, Activity.RESULT_OK, Intent().putExtra("PARAMS_SUCCESS", false))
        assertEquals(-1, answer(web, "p1")!!.getInt("code"))
        assertEquals(page.getString(R.string.payment_fail), answer(web, "p1")!!.getString("message"))
    }
}
