/*
 * Shows the order shortcut row of the account page. Five entry points open the order list on a
 * given tab, or the evaluation and after-sale screens, and five badges show the matching counts.
 * One shared click handler switches on the clicked view id, navigates, and then logs the entry's
 * label as a "MineCenterClick" event through sendClickLog. onBindData sets every badge from a
 * MineOrderBean, hides them all when the data is null, and always finishes by calling super.
 */
package com.mivarex.store.project.mine.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.timer.ClickHandler
import app.analytics.SensorsTracker
import app.store.core.feature.navigation.NavigationHelper
import com.mivarex.store.data.response.MineOrderBean
import com.mivarex.store.main.R
import com.drametro.rvexpand.ItemHolder
import org.json.JSONObject

class MineOrderHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.item_mine_my_order) {
    /**
     * These badge text views are separate from the clickable views. Only tvAll and the five
     * layouts in init get the listener.
     */
    private val unpaidText = findView(R.id.tvWaitPay) as TextView
    private val paidText = findView(R.id.tvWaitDelivery) as TextView
    private val shippedText = findView(R.id.tvShipped) as TextView
    private val unevaluatedText = findView(R.id.tvEvaluation) as TextView
    private val afterSaleText = findView(R.id.tvAfterSale) as TextView

    private val clickListener = object : ClickHandler() {
        override fun onSingleClick(v: View?) {
            when (v?.id) {
                // tvAll opens the order list with no tab argument, while the three status layouts
                // below pass 1, 2 and 3.
                R.id.tvAll -> {
                    NavigationHelper.openOrderList(v.context)
                    reportClick(this@MineOrderHolder, "全部订单")
                }

                R.id.layoutWaitPay -> {
                    NavigationHelper.openOrderList(v.context, 1)
                    reportClick(this@MineOrderHolder, "待付款")
                }

                R.id.layoutWaitDelivery -> {
                    NavigationHelper.openOrderList(v.context, 2)
                    reportClick(this@MineOrderHolder, "待发货")
                }

                R.id.layoutShipped -> {
                    NavigationHelper.openOrderList(v.context, 3)
                    reportClick(this@MineOrderHolder, "已发货")
                }

                // Evaluation and after-sale open their own screens instead of an order list tab.
                R.id.layoutEvaluation -> {
                    NavigationHelper.openEvaluation(v.context)
                    reportClick(this@MineOrderHolder, "待评价")
                }

                R.id.layoutAfterSale -> {
                    NavigationHelper.openAfterSale(v.context)
                    reportClick(this@MineOrderHolder, "退款/售后")
                }
            }
        }
    }

    init {
        findView(R.id.tvAll).setOnClickListener(clickListener)
        findView(R.id.layoutWaitPay).setOnClickListener(clickListener)
        findView(R.id.layoutWaitDelivery).setOnClickListener(clickListener)
        findView(R.id.layoutShipped).setOnClickListener(clickListener)
        findView(R.id.layoutEvaluation).setOnClickListener(clickListener)
        findView(R.id.layoutAfterSale).setOnClickListener(clickListener)
    }

    override fun onBindData(data: Any?, position: Int) {
        // Null data hides every badge. Non-null data that is not a MineOrderBean leaves the badges
        // as they were.
        if (data == null) {
            unpaidText.visibility = View.GONE
            paidText.visibility = View.GONE
            shippedText.visibility = View.GONE
            unevaluatedText.visibility = View.GONE
            afterSaleText.visibility = View.GONE
        } else if (data is MineOrderBean) {
            // All five counts follow the same rule. A count above 99 shows "99+", a count from 1
            // to 99 shows the number, and 0 or below hides the badge. For example, 150 gives
            // "99+", 7 gives "7" and 0 gives no badge.
            if (data.unpaid > 99) {
                unpaidText.text = "99+"
                unpaidText.visibility = View.VISIBLE
            } else if (data.unpaid > 0) {
                unpaidText.text = data.unpaid.toString()
                unpaidText.visibility = View.VISIBLE
            } else {
                unpaidText.visibility = View.GONE
            }

            if (data.paid > 99) {
                paidText.text = "99+"
                paidText.visibility = View.VISIBLE
            } else if (data.paid > 0) {
                paidText.text = data.paid.toString()
                paidText.visibility = View.VISIBLE
            } else {
                paidText.visibility = View.GONE
            }

            if (data.shipped > 99) {
                shippedText.text = "99+"
                shippedText.visibility = View.VISIBLE
            } else if (data.shipped > 0) {
                shippedText.text = data.shipped.toString()
                shippedText.visibility = View.VISIBLE
            } else {
                shippedText.visibility = View.GONE
            }

            if (data.unevaluated > 99) {
                unevaluatedText.text = "99+"
                unevaluatedText.visibility = View.VISIBLE
            } else if (data.unevaluated > 0) {
                unevaluatedText.text = data.unevaluated.toString()
                unevaluatedText.visibility = View.VISIBLE
            } else {
                unevaluatedText.visibility = View.GONE
            }

            if (data.afterSale > 99) {
                afterSaleText.text = "99+"
                afterSaleText.visibility = View.VISIBLE
            } else if (data.afterSale > 0) {
                afterSaleText.text = data.afterSale.toString()
                afterSaleText.visibility = View.VISIBLE
            } else {
                afterSaleText.visibility = View.GONE
            }
        }
        super.onBindData(data, position)
    }

    /**
     * Always called with this holder, so it only forwards the label to sendClickLog.
     */
    private fun reportClick(it: MineOrderHolder, title: String) {
        it.sendClickLog(title)
    }

    /**
     * One event name serves every entry, and the label under "click_content" tells them apart.
     * MineToolsHolder sends the same event.
     */
    private fun sendClickLog(title: String) {
        val properties = JSONObject()
        properties.put("click_content", title)
        SensorsTracker.track2("MineCenterClick", properties)
    }
}
