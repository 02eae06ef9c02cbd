/*
 * Opens the order, review, after-sale and flash-sale pages as web pages under the configured HTML
 * host.
 */
package app.store.core.feature.navigation

import android.content.Context
import app.analytics.JumpHelper
import app.callback.PathResolver
import app.context.ModuleHub

/**
 * 订单、评价、售后和秒杀活动：本应用里没有这些页面（也没有它们的接口），它们是网页（网页经桥接的 pay 付款），
 * 在 CONFIG_HOST_HTML 下打开。
 */
object NavigationHelper {

    /** 订单列表，tab：0 全部，1 待付款，2 待发货，3 已发货 */
    fun openOrderList(context: Context, tab: Int = 0): Boolean = JumpHelper.openWebPage(context, htmlUrl("order/list?tab=$tab"))

    fun openEvaluation(context: Context): Boolean = JumpHelper.openWebPage(context, htmlUrl("order/evaluation"))

    fun openAfterSale(context: Context): Boolean = JumpHelper.openWebPage(context, htmlUrl("order/afterSale"))

    fun openSeckillActivity(context: Context, activityId: Long): Boolean =
        JumpHelper.openWebPage(context, htmlUrl("seckill?id=$activityId"), "seckill", activityId)

    /**
     * The host comes from PathResolver. Without the service or the value the prefix is empty, so
     * openOrderList(context, 1) opens the bare path "order/list?tab=1".
     */
    private fun htmlUrl(path: String): String =
        (ModuleHub.getService(PathResolver::class.java)?.resolvePath("CONFIG_HOST_HTML") ?: "") + path
}
