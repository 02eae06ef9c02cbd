/*
 * Drives the mine tab through ShopSession. Opened as a guest, it shows the banner and the login
 * prompt. After a sign-in and the login event, it shows the user's name and the unpaid-order count
 * held by the backend. Each tool row then opens its own page, which is identified either by the
 * fragment class in the intent or by the activity component.
 */
package app.mine.layout

import android.view.View
import android.widget.TextView
import app.address.mine.AddressListFragment
import app.event.EventBean
import app.event.EventBus
import app.router.IntentRouter
import com.google.gson.JsonObject
import com.mivarex.store.main.R
import com.mivarex.store.project.coupon.MyCouponLayout
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.setting.SettingLayout
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MinePageViewTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    @Test
    fun showsTheBannerLoggedOutTheUserAndOrderCountsLoggedInAndEachToolOpensItsPage() {
        IntentRouter.forContext(shop.launcher).push(MinePageView::class.java)
        val page = shop.follow<MinePageView>()
        val header = page.view.findViewById<View>(R.id.layoutUser)
        // The banner counts as loaded once it is shown and holds exactly one real item.
        shop.waitUntil { page.view.findViewById<Banner<*, *>>(R.id.banner)?.let { it.isShown && it.adapter.realCount == 1 } == true }
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.tvLogin).visibility)

        // logging in (as the login leaves it, and its event) with two orders placed
        shop.signIn("li")
        // Two empty orders are enough; the page shows their count, "2", as unpaid.
        shop.backend.state.orders["li"] = mutableListOf(JsonObject(), JsonObject())
        // Event 1 is the login event; the page refreshes its header and counts on it.
        EventBus.getDefault().post(EventBean(1))
        shop.waitUntil { header.findViewById<TextView>(R.id.tvName).let { it.isShown && it.text == "li" } }
        val unpaid = page.view.findViewById<TextView>(R.id.tvWaitPay)
        shop.waitUntil { unpaid.isShown && unpaid.text == "2" }
        // No order counts as awaiting delivery, so that badge stays hidden.
        assertEquals(View.GONE, page.view.findViewById<View>(R.id.tvWaitDelivery).visibility)

        // Maps each tool row's id to the class name its tap must open.
        val opened = mapOf(R.id.layoutAddress to AddressListFragment::class.java.name, R.id.layoutCoupon to MyCouponLayout::class.java.name,
            R.id.layoutService to ServiceMessageActivity::class.java.name, R.id.layoutSetting to SettingLayout::class.java.name)
        opened.forEach { (tool, target) ->
            shop.tap(page.view.findViewById(tool))
            // The current activity started the page, so its shadow holds the intent.
            val intent = shadowOf(page.currentActivity).nextStartedActivity
            // Container pages carry their class in target_view_class; plain activities such as
            // ServiceMessageActivity are matched by the intent's component instead.
            assertEquals(target, (intent.getSerializableExtra("target_view_class") as? Class<*>)?.name ?: intent.component?.className)
        }
    }
}
