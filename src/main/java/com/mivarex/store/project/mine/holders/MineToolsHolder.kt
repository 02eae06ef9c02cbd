/*
 * Lays out a horizontally scrolling row of five tool cells on the account page. Each cell is a
 * quarter of the screen width less 40dp, so four fit on screen and the rest scroll in. A line view
 * moves with the scroll to show the position. One click handler switches on the view id. Address,
 * coupon and setting log the click first and then require login, while service opens chat when
 * that module is present. Clicks are logged as "MineCenterClick" events through sendClickLog.
 */
package com.mivarex.store.project.mine.holders

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import app.callback.ChatService
import app.router.IntentRouter
import app.timer.ClickHandler
import app.context.ModuleHub
import app.timer.ResourceStrings.displayMetrics
import app.analytics.SensorsTracker
import app.analytics.JumpHelper.dpToPx
import app.account.AccountManager
import app.address.mine.AddressListFragment
import com.mivarex.store.main.R
import com.mivarex.store.project.setting.SettingLayout
import com.mivarex.store.util.GoodsRouteUtil
import com.drametro.rvexpand.ItemHolder
import org.json.JSONObject

class MineToolsHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.item_mine_tools) {
    private val scrollView = findView(R.id.scrollTools) as HorizontalScrollView
    private val lineView = findView(R.id.viewLine)
    private val addressLayout = findView(R.id.layoutAddress)
    private val couponLayout = findView(R.id.layoutCoupon)
    private val serviceLayout = findView(R.id.layoutService)
    private val settingLayout = findView(R.id.layoutSetting)
    private val codeLayout = findView(R.id.layoutCode)
    private val addressDot = findView(R.id.dotAddress)
    private val couponDot = findView(R.id.dotCoupon)
    private val serviceDot = findView(R.id.dotService)
    private val settingDot = findView(R.id.dotSetting)

    private val clickListener = object : ClickHandler() {
        override fun onSingleClick(v: View?) {
            when (v?.id) {
                R.id.layoutAddress -> {
                    reportClick(this@MineToolsHolder, "收货地址")
                    // The click is logged before this check, so taps from logged-out users are
                    // counted too. Those users start login and the handler stops here.
                    if (!AccountManager.isLoggedIn()) {
                        AccountManager.login()
                        return
                    }
                    // The address dot is cleared only once the user is logged in, just before the
                    // address list is pushed.
                    addressDot.visibility = View.GONE
                    IntentRouter.forContext(v.context).push(AddressListFragment::class.java)
                }

                R.id.layoutCoupon -> {
                    reportClick(this@MineToolsHolder, "优惠券")
                    if (!AccountManager.isLoggedIn()) {
                        AccountManager.login()
                        return
                    }
                    GoodsRouteUtil.jumpToMyCoupon(v.context, 0)
                }

                R.id.layoutService -> {
                    // getService may return null. In that case nothing opens, but the click is
                    // still logged.
                    ModuleHub.getService(ChatService::class.java)?.openChat(v.context, null)
                    reportClick(this@MineToolsHolder, "客服")
                }

                R.id.layoutSetting -> {
                    reportClick(this@MineToolsHolder, "设置")
                    if (!AccountManager.isLoggedIn()) {
                        AccountManager.login()
                        return
                    }
                    settingDot.visibility = View.GONE
                    IntentRouter.forContext(v.context).push(SettingLayout::class.java)
                }
            }
        }
    }

    init {
        scrollView.setOnScrollChangeListener(this::onScrollChanged)
        // For example, a screen 1080px wide at density 3 gives (1080 - 120) / 4 = 240px per cell.
        val width = (displayMetrics().widthPixels - dpToPx(40).toInt()) / 4
        addressLayout.layoutParams.width = width
        couponLayout.layoutParams.width = width
        serviceLayout.layoutParams.width = width
        settingLayout.layoutParams.width = width
        codeLayout.layoutParams.width = width
        addressLayout.setOnClickListener(clickListener)
        couponLayout.setOnClickListener(clickListener)
        serviceLayout.setOnClickListener(clickListener)
        settingLayout.setOnClickListener(clickListener)
        codeLayout.setOnClickListener(clickListener)
    }

    // Moves the indicator line in step with the horizontal scroll of the tools row.
    private fun onScrollChanged(scrollView: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The line moves 6dp for every cell width scrolled. With 240px cells at density 3,
        // scrolling 240px moves it 18px.
        lineView.translationX = scrollX * dpToPx(6) / addressLayout.layoutParams.width
    }

    /**
     * No data is read here; binding only defers to ItemHolder.
     */
    override fun onBindData(data: Any?, position: Int) {
        super.onBindData(data, position)
    }

    private fun reportClick(it: MineToolsHolder, title: String) {
        it.sendClickLog(title)
    }

    private fun sendClickLog(title: String) {
        val properties = JSONObject()
        properties.put("click_content", title)
        SensorsTracker.track2("MineCenterClick", properties)
    }
}
