/*
 * Screen with three status tabs above a ViewPager2. Each page is a CouponPageViewHolder list, one
 * per value in ChoiceValues.allValues(). Tapping a tab moves the pager. Scrolling or selecting a
 * page moves the underline and recolours the tabs.
 */
package com.mivarex.store.project.coupon

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.timer.ClickHandler
import app.ui.base.BaseLoadingActivity
import app.analytics.JumpHelper
import app.store.constants.ChoiceValues
import com.mivarex.store.goods.R
import com.drametro.rvexpand.RecyclerViewAdapter

class MyCouponLayout : BaseLoadingActivity() {

    private val pager: ViewPager2
    private val tabs: Array<TextView>
    private val indicator: View
    private val pagerAdapter: RecyclerViewAdapter<Int>
    private val tabIds: List<Int> = ChoiceValues.allValues()
    private val tabWidth = JumpHelper.dpToPx(78)
    /**
     * X position of the underline under the first tab: half the screen width, minus 12dp, minus
     * one tab width. For example, on a 1080px screen where 12dp is 36px and a tab is 234px, this
     * gives 540 - 36 - 234 = 270px.
     */
    private val indicatorOffset = context.resources.displayMetrics.widthPixels * 0.5f - JumpHelper.dpToPx(12) - tabWidth
    private val refreshTask = Runnable { notifyCurrentItemChanged(this) }

    init {
        pager = find(R.id.rvPage)
        tabs = arrayOf(
            find(R.id.tvNotUse),
            find(R.id.tvUsed),
            find(R.id.tvExpired)
        )
        indicator = find(R.id.viewLine)
        pagerAdapter = RecyclerViewAdapter()
    }

    override fun getLayoutId(): Int = R.layout.bsstore_coupon_layout_mine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar?.title?.setText(context.getString(R.string.bsstore_coupon))
        for (i in tabs.indices) {
            tabs[i].setOnClickListener(object : ClickHandler() {
                override fun onSingleClick(v: View?) {
                    pager.setCurrentItem(i, true)
                }
            })
        }
        // Each Int in tabIds becomes one page, and PageHolderFactory builds the holder that loads
        // coupons for that status.
        pagerAdapter.setDataList(tabIds).setViewHolderFactory(PageHolderFactory())
        pager.adapter = pagerAdapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Tracks the swipe continuously. At position 0 with offset 0.5, the line sits half
                // a tab past the first tab.
                indicator.translationX = indicatorOffset + tabWidth * (position + positionOffset)
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                updateTabColors(position)
            }
        })
        // Sets the starting colours and line position directly instead of waiting for a page
        // callback.
        updateTabColors(0)
        indicator.translationX = indicatorOffset
    }

    /**
     * Only the selected tab gets the accent colour. The underline snaps to that tab and replaces
     * any partial scroll offset.
     */
    private fun updateTabColors(selected: Int) {
        for (i in tabs.indices) {
            if (i == selected) {
                tabs[i].setTextColor(context.getColor(R.color.color_f51f45))
                indicator.translationX = indicatorOffset + i * tabWidth
            } else {
                tabs[i].setTextColor(context.getColor(R.color.color_666))
            }
        }
    }

    companion object {

        private fun notifyCurrentItemChanged(layout: MyCouponLayout) {
            val index = layout.pager.currentItem
            // Notifies only when the current item is a valid index in the adapter.
            if (index < layout.pagerAdapter.size && index >= 0) {
                layout.pagerAdapter.notifyItemChanged(index)
            }
        }
    }
}
