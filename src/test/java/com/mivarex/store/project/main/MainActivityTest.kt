/*
 * Checks the main screen's tabs, a deep link saved before start, a jump to a tab by name, and the
 * double-back exit. The activity comes from a Robolectric controller, so a later intent can be
 * handed to the running instance with newIntent. shown() names the visible pages hosted by that
 * activity, and the back timing is driven on the paused main looper.
 */
package com.mivarex.store.project.main

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.JumpHelper
import app.home.module.HomePageView
import app.main.layout.MainLayout
import app.mine.layout.MinePageView
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import app.toast.Toaster
import app.web.page.WebFragment
import com.mivarex.store.main.R
import com.mivarex.store.project.cart.ShoppingCartLayout
import com.mivarex.store.project.goods.ShopSession
import lib.frame.base.BaseDialog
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedLooper
import store.category.page.CategoryPageView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// MainLayout in instrumentedPackages: its System.currentTimeMillis() follows the looper's clock
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = ["app.main.layout"])
class MainActivityTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    private val main = Robolectric.buildActivity(MainActivity::class.java)

    /**
     * Keeps, in livePages order, the classes of live pages that belong to this main activity and
     * whose views are shown, so the expected value is MainLayout followed by one tab page.
     */
    private fun shown() = BaseDialog.livePages.filter { it.currentActivity === main.get() && it.view.isShown }.map { it.javaClass }

    @Test
    fun theTabsSwitchTheirPagesParamsIndexSelectsOneTheSavedLinkOpensOnceAndASecondBackWithinTwoSecondsExits() {
        // A link stored under this key before start is opened once as a web page, and the key is
        // then cleared, which the two checks after setup confirm.
        SharedPrefs.putValue(LogLevel.levelMinusTwo, "bsstore://url?data=agreement")
        val activity = main.setup().get()
        shop.waitUntil { shown() == listOf(MainLayout::class.java, HomePageView::class.java) }
        assertEquals(WebFragment::class.java, shadowOf(activity).nextStartedActivity.getSerializableExtra("target_view_class"))
        assertNull(SharedPrefs.getString(LogLevel.levelMinusTwo))

        val tabs = activity.findViewById<RecyclerView>(R.id.rvBottom)
        val black = activity.getColor(R.color.black)
        val pages = listOf(HomePageView::class.java, CategoryPageView::class.java, ShoppingCartLayout::class.java, MinePageView::class.java)
        // Visits tabs 1, 2, 3 and then 0, so each tab is entered from another one; after each tap,
        // only the tapped tab's name has the black text colour.
        for (index in listOf(1, 2, 3, 0)) {
            shop.tap(tabs.getChildAt(index))
            shop.waitUntil { shown() == listOf(MainLayout::class.java, pages[index]) }
            assertEquals(listOf(index), (0..3).filter { tabs.getChildAt(it).findViewById<TextView>(R.id.tvName).currentTextColor == black })
        }

        // a jump to a tab by name reaches the running main screen with its PARAMS_INDEX
        JumpHelper.jumpToPageByName("cart")
        // The jump starts an intent from the activity, and passing that intent to newIntent
        // delivers it to the running screen; afterwards PARAMS_INDEX is gone from the activity's
        // intent.
        main.newIntent(shadowOf(activity).nextStartedActivity)
        shop.waitUntil { shown() == listOf(MainLayout::class.java, ShoppingCartLayout::class.java) }
        assertFalse(activity.intent.hasExtra("PARAMS_INDEX"))

        // Back: a tip; within 0.5 s nothing; after 2 s the tip again; between 0.5 and 2 s after it, exit
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        // The waits add up as follows: at 0 ms the tip shows; 300 ms later is within 0.5 s, so
        // nothing happens; 2100 ms later the window has passed, so the tip shows again; 1000 ms
        // after that falls between 0.5 and 2 s, so the activity finishes.
        for ((wait, exits) in listOf(0L to false, 300L to false, 2100L to false, 1000L to true)) {
            looper.idleFor(Duration.ofMillis(wait))
            activity.onBackPressed()
            assertEquals(exits, activity.isFinishing)
        }
        assertEquals(activity.getString(R.string.click_one_more_to_exit_app), (Toaster.getCurrent().view as TextView).text.toString())
    }
}
