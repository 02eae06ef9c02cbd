/*
 * Checks coupon taking and matching against the backend in two tests. One takes a coupon from the
 * goods detail's coupon dialog and then finds it on the unused page of MyCouponLayout. The other
 * calls ShopApi directly to see which taken coupons qualify for a given SKU and amount. Rows are
 * read as titles with a trailing " +" while a row still shows its take button, so one list of
 * strings captures both what is offered and what is taken.
 */
package com.mivarex.store.project.coupon

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.network.config.ApiServiceFactory
import app.store.api.shop.ShopApi
import com.mivarex.store.data.request.CouponPeq
import com.mivarex.store.data.request.CouponQueryReq
import com.mivarex.store.data.request.CouponGoodsSkuReq
import com.mivarex.store.goods.R
import com.mivarex.store.goods.databinding.BsstoreGoodsDetailLayoutBinding
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.goods.detail.GoodsDetailLayout
import com.mivarex.store.project.goods.detail.dialog.GoodsCouponListDialog
import com.mivarex.store.util.GoodsRouteUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MyCouponLayoutTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    private fun shop() = ApiServiceFactory.getService(ShopApi::class.java)

    /** Titles of the coupon rows in a list, with whether each still offers "点击领取". */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<View>(R.id.tvReceive) != null }
        .map { it.findViewById<TextView>(R.id.tvTitle).text.toString() + if (it.findViewById<View>(R.id.tvReceive).visibility == View.VISIBLE) " +" else "" }

    private fun ViewGroup.recycler(): RecyclerView? = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOfOrNull { it as? RecyclerView ?: (it as? ViewGroup)?.recycler() }

    @Test
    fun takeACouponOnTheDetailOnceAndFindItUnusedInMyCoupons() {
        shop.signIn()
        GoodsRouteUtil.jumpToGoodsDetail(shop.launcher, 1, 0, "首页")
        val detail = shop.follow<GoodsDetailLayout>().binding as BsstoreGoodsDetailLayoutBinding
        shop.waitUntil { detail.listView.findViewById<View>(R.id.layoutCoupon)?.visibility == View.VISIBLE }
        shop.tap(detail.listView.findViewById(R.id.layoutCoupon))
        val dialog = ShadowDialog.getLatestDialog() as GoodsCouponListDialog
        val list = (dialog.window!!.decorView as ViewGroup).recycler()!!
        // the ended SKU coupon of another goods is not offered
        shop.waitUntil { rows(list) == listOf("手柄满150减30 +", "全场满100减20 +") }

        // Child 0 is not a coupon row, so child 1 is the first coupon, the X1 one, and its take
        // button disappears.
        shop.tap(list.getChildAt(1).findViewById(R.id.tvReceive))
        shop.waitUntil { rows(list) == listOf("手柄满150减30", "全场满100减20 +") }

        // taking it again is refused, once per user; an ended coupon is refused too
        assertEquals(1005, shop().receiveCoupon(CouponPeq(2)).execute().body()!!.Code)
        assertEquals(1015, shop().receiveCoupon(CouponPeq(3)).execute().body()!!.Code)

        GoodsRouteUtil.jumpToMyCoupon(shop.launcher, 0)
        val mine = shop.follow<MyCouponLayout>()
        val pager = mine.find<ViewPager2>(R.id.rvPage)
        // the first page: unused coupons
        val unused = { ((pager.getChildAt(0) as ViewGroup).getChildAt(0) as? ViewGroup)?.findViewById<RecyclerView>(R.id.rvPage) }
        shop.waitUntil { unused()?.let { rows(it) } == listOf("手柄满150减30") }
        // "use" goes to the coupon's goods
        shop.tap(unused()!!.getChildAt(0).findViewById(R.id.tvToUse))
        val next = shadowOf(mine.currentActivity).nextStartedActivity
        // The coupon's goods is SPU 1, the X1 opened at the start.
        assertEquals(1L, next.getLongExtra("PARAMS_PARENT_ID", 0))
    }

    @Test
    fun usableCouponsFollowScopeAndThreshold() {
        shop.signIn()
        shop().receiveCoupon(CouponPeq(1)).execute()
        shop().receiveCoupon(CouponPeq(2)).execute()
        // Asks the recommendation endpoint which received coupons apply to one SKU line at the
        // given amount, and returns their ids in order.
        fun usable(sku: Long, code: String, amount: String) = shop().getCouponRecommendation(CouponQueryReq().apply {
            queryReceived = true
            goodsSku = listOf(CouponGoodsSkuReq(sku, code, amount))
        }).execute().body()!!.Data.couponList!!.map { it.couponId }
        // At 199 both coupons apply: coupon 1 with its threshold of 100 on any goods, and coupon 2
        // with its threshold of 150 on the X1 only.
        assertEquals(listOf(1L, 2L), usable(101, "X1-BK-STD", "199.00"))
        // under the X1 coupon's threshold of 150
        assertEquals(listOf(1L), usable(101, "X1-BK-STD", "120.00"))
        // the X1 coupon is not for the charging dock; 89 is under 100
        assertEquals(emptyList<Long>(), usable(201, "C2-ONE", "89.00"))
    }
}
