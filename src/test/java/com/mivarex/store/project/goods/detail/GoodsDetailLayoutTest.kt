package com.mivarex.store.project.goods.detail

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.share.ShareHelper
import app.toast.Toaster
import com.mivarex.store.goods.R
import com.mivarex.store.goods.databinding.BsstoreGoodsDetailLayoutBinding
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.spec.GoodsSpecDialog
import com.mivarex.store.util.GoodsRouteUtil
import com.mivarex.store.video.VideoActivity
import com.mivarex.store.view.BsCounterView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The 3000 dp height lets the detail list lay out its lower rows (comments, gift, service), so
 * findViewById can reach them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class GoodsDetailLayoutTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    /** Opens the goods as a list tile does and waits for its detail row. */
    private fun open(spuId: Long, skuId: Long = 0): BsstoreGoodsDetailLayoutBinding {
        // spuId 0 with a SKU id opens the goods by that SKU.
        GoodsRouteUtil.jumpToGoodsDetail(shop.launcher, spuId, skuId, "首页")
        val binding = shop.follow<GoodsDetailLayout>().binding as BsstoreGoodsDetailLayoutBinding
        // The binding exists before the data arrives. The goods name is the sign that the detail
        // row is filled.
        shop.waitUntil { text(binding.listView, R.id.tvGoodsName).isNotBlank() }
        return binding
    }

    private fun toast() = (Toaster.getCurrent().view as TextView).text.toString()

    private fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A missing view reads as "", so conditions can be polled before the row exists.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)?.text?.toString().orEmpty()

    /** The spec dialog as the add-to-cart button opens it. */
    private fun specDialog(binding: BsstoreGoodsDetailLayoutBinding): GoodsSpecDialog {
        shop.tap(binding.titleView)
        // Checks both the type and that it is showing, because the latest dialog may still be an
        // earlier one.
        shop.waitUntil { ShadowDialog.getLatestDialog() is GoodsSpecDialog && ShadowDialog.getLatestDialog().isShowing }
        return ShadowDialog.getLatestDialog() as GoodsSpecDialog
    }

    private fun GoodsSpecDialog.pick(option: String) {
        // The spec list is taken as the first child of the counter's parent. Moving either view in
        // the layout breaks this lookup.
        val specs = (findViewById<View>(R.id.layoutCount).parent as ViewGroup).getChildAt(0) as RecyclerView
        shop.waitUntil { specs.childCount > 0 }
        // first throws when no laid-out option has this text.
        shop.tap((0 until specs.childCount).map { specs.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == option })
    }

    private fun BsCounterView.plus() {
        // a touch at the right end is on the plus button
        shop.tap(this) { dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, measuredWidth - 1f, 1f, 0)) }
    }

    @Test
    fun twoGoodsOpenWithTheirOwnNamesPricesSpecsVideoCommentsAndShare() {
        val x1 = open(1)
        assertEquals("无线游戏手柄 X1 黑色 标准版", text(x1.listView, R.id.tvGoodsName))
        assertEquals("199.00", text(x1.listView, R.id.tvGoodsPrice))
        assertEquals("3期免息", text(x1.listView, R.id.tvInterest))
        // comment summary: the SPU's comments, counted
        shop.waitUntil { text(x1.listView, R.id.tvTitle) == "用户评价(12)" }
        // the banner's first page is the video: tapping it hands the video to the full-screen player
        shop.waitUntil { x1.listView.findViewById<View>(R.id.player) != null }
        shop.tap(x1.listView.findViewById(R.id.player))
        // The player is started for a result, so it is read from the for-result queue.
        val video = shadowOf(x1.root.context as android.app.Activity).nextStartedActivityForResult.intent
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        assertEquals("video/x1.mp4", video.getStringExtra("url"))
        // share: the page fetches the share config, which is then kept
        val views = ArrayList<View>()
        x1.root.findViewsWithText(views, "分享", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        shop.tap(views.single())
        // Waits until fetchConfig returns true after the share tap.
        shop.waitUntil { ShareHelper.fetchConfig(1) { _, _ -> } }

        val c2 = open(2)
        assertEquals("便携充电底座 C2 单座", text(c2.listView, R.id.tvGoodsName))
        assertEquals("89.00", text(c2.listView, R.id.tvGoodsPrice))
        // C2 has no video, so its banner has no player.
        assertEquals(null, c2.listView.findViewById<View>(R.id.player))

        // a SKU opened by its id: the seckill's price over the shop price, counting down its 48 hours
        val white = open(0, 103)
        assertEquals("无线游戏手柄 X1 白色 标准版", text(white.listView, R.id.tvGoodsName))
        // The exact text includes a trailing space.
        shop.waitUntil { text(white.listView, R.id.tvDay) == "1天 " }
        assertEquals("179.00", text(white.listView, R.id.tvPresentPrice))
        // Only the original price carries the ¥ sign.
        assertEquals("¥209.00", text(white.listView, R.id.tvOriginalPrice))

        // the deluxe one comes with a gift; gifts and services open their dialogs
        val deluxe = open(0, 104)
        assertEquals("赠完即止：便携充电底座 C2x1", text(deluxe.listView, R.id.tvGiftDesc))
        shop.tap(deluxe.listView.findViewById(R.id.layoutGift))
        shop.waitUntil { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("便携充电底座 C2") }
        shop.tap(deluxe.listView.findViewById(R.id.layoutService))
        shop.waitUntil { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("7天无理由退货") }
    }

    @Test
    fun specsPickTheSkuWithPriceAndStockAndTheCartKeepsWithinStock() {
        // Adding to the cart needs the token that signIn registers with the backend.
        shop.signIn()
        val x1 = open(1)
        val dialog = specDialog(x1)
        assertEquals("199.00", text(dialog.window!!.decorView, R.id.tvPrice))

        // white, standard: the seckill price, and the counter stops at the activity's stock of 2
        dialog.pick("白色")
        assertEquals("179.00", text(dialog.window!!.decorView, R.id.tvPrice))
        val counter = dialog.findViewById<BsCounterView>(R.id.counter)
        // Three taps against a stock of 2: the third is refused with the toast.
        repeat(3) { counter.plus() }
        assertEquals(2, counter.count)
        assertEquals("库存不足", toast())

        // black, deluxe has no stock: it shows so and cannot be added
        dialog.pick("黑色")
        dialog.pick("豪华版")
        assertEquals("259.00", text(dialog.window!!.decorView, R.id.tvPrice))
        assertEquals("暂时缺货", text(dialog.window!!.decorView, R.id.tvMiss))
        shop.tap(dialog.findViewById(R.id.tvSure))
        // An SKU with no stock cannot be confirmed, so the dialog stays open.
        assertTrue(dialog.isShowing)

        // black, standard (stock 5): two go into the cart and the badge shows them
        dialog.pick("标准版")
        // One plus brings the count to the 2 that the badge then shows.
        counter.plus()
        shop.tap(dialog.findViewById(R.id.tvSure))
        assertFalse(dialog.isShowing)
        shop.waitUntil { x1.fifthLabel.text.toString() == "2" }
        assertEquals("已加入购物车", toast())

        // five more would pass the stock of 5: the stand-in refuses and the badge stays
        val again = specDialog(x1)
        val more = again.findViewById<BsCounterView>(R.id.counter)
        repeat(5) { more.plus() }
        // The counter allows 5, the SKU's stock, without counting the 2 already in the cart. The
        // backend refuses 2 + 5 > 5.
        assertEquals(5, more.count)
        shop.tap(again.findViewById(R.id.tvSure))
        // The refusal arrives asynchronously, so this waits on the backend's cart and the badge
        // together.
        shop.waitUntil { shop.backend.state.carts["user-1"]!!.single()["Count"].asInt == 2 && x1.fifthLabel.text.toString() == "2" }
    }
}
