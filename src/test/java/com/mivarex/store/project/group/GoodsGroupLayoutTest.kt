/*
 * Opens goods group 1 through GoodsRouteUtil and reads each list row as its name and price text.
 * It checks the two goods in order and the title bar, then taps the second row and checks the
 * goods id carried by the activity that starts.
 */
package com.mivarex.store.project.group

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivarex.store.goods.R
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.util.GoodsRouteUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoodsGroupLayoutTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    @Test
    fun aGroupListsItsGoodsWithTheirLowestPricesAndOpensOne() {
        GoodsRouteUtil.jumpToGoodsGroup(shop.launcher, 1, null)
        val page = shop.follow<GoodsGroupLayout>()
        val list = page.find<RecyclerView>(R.id.rvGoods)
        // Each row pairs its tvName text with the tvPrice found in that name's parent view;
        // mapNotNull drops children that have no tvName.
        val rows = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName) }.map {
            it.text.toString() + " " + (it.parent as android.view.View).findViewById<TextView>(R.id.tvPrice).text } }
        shop.waitUntil { rows().size == 2 }
        assertEquals(listOf("无线游戏手柄 X1 ¥199.00", "便携充电底座 C2 ¥89.00"), rows())
        assertEquals("手柄专区", page.titleBar?.title?.text.toString())

        shop.tap(list.getChildAt(1))
        assertEquals(2L, shadowOf(page.currentActivity).nextStartedActivity.getLongExtra("PARAMS_PARENT_ID", 0))
    }
}
