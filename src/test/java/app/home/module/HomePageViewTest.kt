package app.home.module

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ad.AdPreloader
import app.ad.PopupType
import app.callback.PathResolver
import app.context.ModuleHub
import app.event.EventBean
import app.event.EventBus
import app.network.config.ApiServiceFactory
import app.prefs.SharedPrefs
import app.router.IntentRouter
import app.store.api.shop.ShopApi
import app.toast.Toaster
import com.google.gson.JsonObject
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.request.CouponPeq
import com.mivarex.store.main.R
import com.mivarex.store.main.databinding.LayoutMainHomeBinding
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.goods.detail.GoodsDetailLayout
import com.mivarex.store.project.group.GoodsGroupLayout
import com.mivarex.store.project.home.HomeAdDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The 6000dp-tall window lets all 16 module rows and the footer lay out at once; otherwise only
 * visible rows get holders and row() fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h6000dp")
class HomePageViewTest {
    private val shop = ShopSession()
    private val h5 = ModuleHub.getService(PathResolver::class.java)!!.resolvePath("CONFIG_HOST_HTML")!!

    @After
    fun close() = shop.close()

    /**
     * Texts in depth-first view order.
     */
    private fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * First BSImageView found depth-first; runCatching skips children that are neither an image
     * nor a group.
     */
    private fun View.picture(): BSImageView = this as? BSImageView
        ?: (this as ViewGroup).let { group -> (0 until group.childCount).firstNotNullOf { runCatching { group.getChildAt(it).picture() }.getOrNull() } }

    /**
     * Consumed on read: each call gives the next started intent.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Opens the home tab as a page once its modules are on screen (16 rows and the list's footer). */
    private fun open(): Pair<HomePageView, RecyclerView> {
        IntentRouter.forContext(shop.launcher).push(HomePageView::class.java)
        val page = shop.follow<HomePageView>()
        val list = (page.binding as LayoutMainHomeBinding).recyclerView
        // 17 children are the 16 modules plus the footer, all bound.
        shop.waitUntil { list.childCount == 17 }
        return page to list
    }

    /** Opens the home tab with a fresh home detail, leaving the popup ad alone. */
    private fun openFresh(): Pair<HomePageView, RecyclerView> {
        // Resetting drops the stored home detail so the page loads it from the backend again.
        HomeDetailLoader.detailLoader.reset()
        return open()
    }

    /**
     * The login card is the parent of its login text.
     */
    private fun HomePageView.loginCard() = mRootLayout.findViewById<View>(R.id.tvLogin).parent as View

    /**
     * By adapter position, not child index; the holder must exist, which the tall window ensures.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun everyModuleShowsTheCatalogueAndOpensItsTargetAndPullingReloads() {
        val (page, list) = openFresh()
        // top banner, card banner (no holder of its own), banner, menus, title, images 1-4, products 1/2/2-small/4, seckill, coupon
        assertEquals(listOf(1, 3, 2, 11, 12, 31, 21, 22, 23, 24, 41, 42, 43, 44, 51, 61), page.homeModel.adapter.dataList.map { it.itemType })
        assertEquals(listOf("手柄 X1", "手柄专区", "春季上新", "会员福利"), texts(list.row(3)))
        assertEquals(listOf("充电底座", "新品", "用户协议"), texts(list.row(4)))
        assertEquals(listOf("精选好物", "更多 >"), texts(list.row(5)))
        // Blank texts are filtered out before comparing.
        assertEquals(listOf("无线游戏手柄 X1 黑色 标准版", "双模连接，低延迟", "¥199.00"), texts(list.row(10)).filter { it.isNotEmpty() })
        assertEquals(listOf("无线游戏手柄 X1 白色 标准版", "双模连接，低延迟", "¥179.00 ¥209.00", "便携充电底座 C2 单座", "一放即充", "¥89.00"),
            texts(list.row(11)).filter { it.isNotEmpty() })
        assertEquals(listOf("无线游戏手柄 X1 白色 豪华版", "¥269.00", "便携充电底座 C2 双座", "¥129.00"), texts(list.row(12)))
        assertEquals(listOf("¥199.00", "¥259.00", "¥89.00", "¥129.00"), texts(list.row(13)).filter { it.startsWith("¥") })
        // seckill: counting down to the end of the 48-hour activity
        assertEquals(listOf("限时秒杀", "距结束", "47"), texts(list.row(14)).take(3))
        assertEquals(listOf("无线游戏手柄 X1", "¥179.00", "¥209.00"), texts(list.row(14)).takeLast(3))
        assertEquals("立即领取", list.row(15).findViewById<TextView>(R.id.btnCoupon).text.toString())
        // the search bar turns the home's hot words; the login card asks a guest to log in
        assertEquals("无线游戏手柄", (page.mRootLayout.findViewById<TextSwitcher>(R.id.tsWords).currentView as TextView).text.toString())
        assertEquals(View.VISIBLE, page.loginCard().visibility)

        // a product opens its goods detail, a banner with a web link its page, menus and images their targets
        shop.tap((list.row(10) as RecyclerView).getChildAt(0))
        // 101 is the product's id in the catalogue.
        next().let { assertEquals(GoodsDetailLayout::class.java, it.getSerializableExtra("target_view_class")); assertEquals(101L, it.getLongExtra("PARAMS_CHILD_ID", 0)) }
        shop.tap(list.row(0).picture())
        assertEquals(h5 + "activity/gamepad", next().getStringExtra("PARAMS_URL"))
        shop.tap((list.row(3) as RecyclerView).getChildAt(1))
        next().let { assertEquals(GoodsGroupLayout::class.java, it.getSerializableExtra("target_view_class")); assertEquals(1L, it.getLongExtra("PARAMS_ID", 0)) }
        shop.tap((list.row(4) as RecyclerView).getChildAt(0))
        assertEquals(2L, next().getLongExtra("PARAMS_PARENT_ID", 0))
        shop.tap((list.row(7) as ViewGroup).getChildAt(1))
        assertEquals(2L, next().getLongExtra("PARAMS_PARENT_ID", 0))

        // pulling the list down loads the home again
        shop.backend.catalogue.getAsJsonObject("home").getAsJsonArray("Modules")[4].asJsonObject
            .getAsJsonObject("ModelData").addProperty("Title", "今日推荐")
        // Waits both for the new title and for the spinner to stop, so the refresh has fully
        // finished.
        page.homeModel.refreshListener.onRefresh()
        shop.waitUntil { texts(list.row(5)).first() == "今日推荐" && !(page.binding!!.root as SwipeRefreshLayout).isRefreshing }
    }

    @Test
    fun theHomeCouponIsTakenOnceAndRefusedWhenAlreadyTaken() {
        val (page, list) = openFresh()
        // signing in (login posts event 1) takes the login card away and reloads the home for the user
        val guestHome = HomeDetailLoader.detailLoader.result
        shop.signIn()
        // Posted by hand, as the login would post it.
        EventBus.getDefault().post(EventBean(1))
        shop.waitUntil { HomeDetailLoader.detailLoader.result.let { it != null && it !== guestHome } }
        assertEquals(View.GONE, page.loginCard().visibility)
        val button = list.row(15).findViewById<TextView>(R.id.btnCoupon)
        assertEquals("立即领取", button.text.toString())
        shop.tap(button)
        shop.waitUntil { button.text.toString() == "去使用" }
        // The backend recorded coupon 2 once for user-1.
        assertEquals(listOf(2L), shop.backend.state.couponsTaken["user-1"]!!.map { it["CouponId"].asLong })
        // "use" opens the goods the coupon is for; a new home shows it taken
        shop.tap(button)
        assertEquals(1L, next().getLongExtra("PARAMS_PARENT_ID", 0))
        // A fresh home reads the taken state from the backend, not from the button.
        assertEquals("去使用", openFresh().second.row(15).findViewById<TextView>(R.id.btnCoupon).text.toString())

        // another user's home still offers it, but the coupon is taken meanwhile (on its goods detail): the take is refused
        shop.signIn("user-2")
        val second = openFresh().second.row(15).findViewById<TextView>(R.id.btnCoupon)
        // user-2 takes the coupon straight through the API (Code 0), so the button still offers it
        // but the tap is refused.
        assertEquals(0, ApiServiceFactory.getService(ShopApi::class.java).receiveCoupon(CouponPeq(2)).execute().body()!!.Code)
        shop.tap(second)
        shop.waitUntil { second.text.toString() == "已抢完" }
        assertEquals("每人限领一张", (Toaster.getCurrent().view as TextView).text.toString())
        // Only the direct take is recorded; the refused tap adds nothing.
        assertEquals(1, shop.backend.state.couponsTaken["user-2"]!!.size)
    }

    @Test
    fun thePopupAdShowsByItsRuleAndNotAgainWhenTheRuleSaysSo() {
        // the splash loads the home and its popup ad; the home shows the ad once its picture is in
        HomeDetailLoader.resetLoaders()
        shop.waitUntil { HomeDetailLoader.statsHelper.getCurrentAd() != null }
        open()
        shop.waitUntil { ShadowDialog.getLatestDialog() is HomeAdDialog }
        val dialog = ShadowDialog.getLatestDialog() as HomeAdDialog
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        // The shown ad is stored together with today's date.
        assertEquals("21-$today", SharedPrefs.getString("last_show_ad_popup"))
        // its picture opens the ad's page and closes it
        shop.tap(dialog.window!!.decorView.picture())
        assertEquals(h5 + "activity/newcomer", next().getStringExtra("PARAMS_URL"))
        assertEquals(false, dialog.isShowing)

        // "only once": the home opened again shows no ad
        open()
        // The ad has been used up, so no new dialog appears and the latest is still the old one.
        shop.waitUntil { HomeDetailLoader.statsHelper.getCurrentAd() == null }
        assertEquals(dialog, ShadowDialog.getLatestDialog())

        // "once a day": the next start doesn't show it again today
        popupAd().addProperty("AppShowTactics", 1)
        val nextStart = AdPreloader(PopupType).apply { start() }
        // prepared means the new loader has finished, yet it gives no ad because one was already
        // shown today.
        shop.waitUntil { nextStart.result?.data?.prepared == true }
        assertNull(nextStart.getCurrentAd())
    }

    private fun popupAd(): JsonObject = shop.backend.catalogue.getAsJsonObject("ads").getAsJsonArray("popup")[0].asJsonObject
}
