/*
 * Drives the guide page from start to finish. Pushed through IntentRouter, the page stores guide
 * version 1 and shows three pages, and the dot list marks the current one. The skip control gives
 * way to the open control on the last page, and tapping open starts the main screen and finishes
 * the guide. The version key is removed both before and after the test, so each run starts as if
 * the guide was never seen.
 */
package com.mivarex.store.project.guide

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.prefs.SharedPrefs
import app.router.IntentRouter
import com.mivarex.store.R
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideLayoutTest {
    private val shop = ShopSession()

    @After
    fun close() {
        SharedPrefs.remove(GuideLayout.guideVersionKey)
        shop.close()
    }

    @Test
    fun thePagesSwipeToTheOpenButtonWhichOpensTheMainScreenWithTheGuideVersionStored() {
        SharedPrefs.remove(GuideLayout.guideVersionKey)
        IntentRouter.forContext(shop.launcher).push(GuideLayout::class.java)
        val page = shop.follow<GuideLayout>()
        val pager = page.view.findViewById<ViewPager2>(R.id.rvPage)
        val dots = page.view.findViewById<RecyclerView>(R.id.rvDot)
        val skip = page.view.findViewById<View>(R.id.tvSkip)
        val open = page.view.findViewById<View>(R.id.tvOpen)
        assertEquals(1, SharedPrefs.getInt(GuideLayout.guideVersionKey))
        assertEquals(3, pager.adapter!!.itemCount)
        for (position in 0..2) {
            pager.currentItem = position
            // Dot i's first child must be selected exactly when i is the current page; at position
            // 1 the expected pattern is false, true, false.
            shop.waitUntil { dots.childCount == 3 && (0..2).all { (dots.getChildAt(it) as ViewGroup).getChildAt(0).isSelected == (it == position) } }
            // Skip shows on pages 0 and 1, and open shows only on page 2, so the pair reads [true,
            // false] twice and then [false, true].
            assertEquals(listOf(position < 2, position == 2), listOf(skip.isShown, open.isShown))
        }
        shop.tap(open)
        assertEquals(MainActivity::class.java.name, shadowOf(page.currentActivity).nextStartedActivity.component!!.className)
        assertTrue(page.currentActivity.isFinishing)
    }
}
