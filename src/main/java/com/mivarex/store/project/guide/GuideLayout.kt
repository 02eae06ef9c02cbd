/*
 * Shows a first-run guide: a ViewPager2 pages through three full-screen guide images, and a
 * horizontal RecyclerView draws one dot per page. onCreate records guideVersion in SharedPrefs and
 * wires both adapters. It then registers a page callback, which is the only link between page
 * changes and the rest of the screen. That callback swaps tvSkip for tvOpen on the last page and
 * makes the dot adapter rebind the old and new positions. The dot binder reads
 * viewPager.currentItem, so the pager, not the dot list's data, decides which dot is selected.
 */
package com.mivarex.store.project.guide

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseLoadingActivity
import app.analytics.JumpHelper.dpToPx
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.prefs.SharedPrefs
import com.mivarex.store.R
import com.mivarex.store.project.main.MainActivity
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter

class GuideLayout : BaseLoadingActivity() {

    companion object {
        /**
         * Prefs key under which onCreate stores guideVersion; the pair is written as soon as the
         * guide opens.
         */
        const val guideVersionKey = "HAS_SHOW_GUIDE_VERSION"
        const val guideVersion = 1
    }

    private val viewPager: ViewPager2 = find(R.id.rvPage)
    private val dotIndicator: RecyclerView = find(R.id.rvDot)
    private val skipView: TextView = bind(R.id.tvSkip)
    private val openView: TextView = bind(R.id.tvOpen)
    /**
     * Position whose dot was last marked selected. It starts at 0 to match the pager's first page,
     * so the first onPageSelected(0) triggers no dot refresh.
     */
    private var currentPage = 0

    /**
     * Both tvSkip and tvOpen end the guide the same way: start MainActivity, then finish
     * currentActivity. Clicks on any other id are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSkip,
            R.id.tvOpen -> {
                context.startActivity(
                    Intent(context, MainActivity::class.java)
                )
                currentActivity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the guide version before any view setup, so it is stored even if the user leaves
        // without reaching the last page.
        SharedPrefs.putValue(guideVersionKey, guideVersion)
        val guideAdapter = RecyclerViewAdapter<Int>().setViewHolderFactory(
            object : ViewBinder {
                override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
                    // Each page is a bare ImageView that fills the page, cropped so the image
                    // keeps its aspect ratio.
                    return ItemHolder(ImageView(context).also {
                        it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        it.scaleType = ImageView.ScaleType.CENTER_CROP
                    })
                }

                // Items are drawable resource ids; a null or non-Int item falls back to 0.
                override fun bind(
                    holder: ViewBindingTarget<View>?,
                    holderType: Int,
                    adapterPosition: Int,
                    item: Any?
                ) {
                    (holder?.root as? ImageView)?.setImageResource((item as? Int) ?: 0)
                }

            }
        ).setDataList(
            mutableListOf<Int>(
                R.drawable.pic_guide1, R.drawable.pic_guide2, R.drawable.pic_guide3
            )
        )
        viewPager.adapter = guideAdapter

        // Only the list's length matters: it has one entry per guide image, and the dot binder
        // ignores the item value and compares its position with viewPager.currentItem instead.
        val modules = guideAdapter.dataList.map { it == 0 }
        val dotAdapter = RecyclerViewAdapter<Boolean>().setViewHolderFactory(
            object : ViewBinder {
                override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
                    return ItemHolder(LinearLayout(context).also {
                        it.layoutParams = ViewGroup.LayoutParams(
                            dpToPx(16).toInt(), dpToPx(16).toInt()
                        )
                        // A 16dp cell minus 4dp padding on each side leaves 16 - 4 - 4 = 8dp,
                        // exactly the size of the dot view added below.
                        it.setPadding(
                            dpToPx(4).toInt(),
                            dpToPx(4).toInt(),
                            dpToPx(4).toInt(),
                            dpToPx(4).toInt()
                        )
                        it.addView(View(context).also { v ->
                            v.layoutParams = ViewGroup.LayoutParams(
                                dpToPx(8).toInt(), dpToPx(8).toInt()
                            )
                        })
                    }
                    )
                }

                override fun bind(
                    holder: ViewBindingTarget<View>?,
                    holderType: Int,
                    adapterPosition: Int,
                    item: Any?
                ) {
                    (holder?.root as? ViewGroup)?.also {
                        val dot = it.getChildAt(0)
                        if (dot != null) {
                            dot.setBackgroundResource(R.drawable.select_circle_eeeeee)
                            // isSelected is recomputed on every bind from the pager's current
                            // page, so a recycled dot cannot keep another position's state.
                            dot.isSelected = adapterPosition == viewPager.currentItem
                        }
                    }
                }

            }

        ).setDataList(modules)
        dotIndicator.layoutManager = (LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        ))
        dotIndicator.adapter = dotAdapter

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only the last page offers tvOpen. With the three images above, position 2 hides
                // tvSkip and shows tvOpen, and swiping back to 1 swaps them again.
                if (position == guideAdapter.size - 1) {
                    skipView.visibility = View.GONE
                    openView.visibility = View.VISIBLE
                } else {
                    skipView.visibility = View.VISIBLE
                    openView.visibility = View.GONE
                }
                // Rebinds just the old and new dots. For example, moving from page 0 to 1 notifies
                // 0 (now unselected) and 1 (now selected), then sets currentPage to 1.
                if (currentPage != position) {
                    dotAdapter.notifyItemChanged(currentPage)
                    dotAdapter.notifyItemChanged(position)
                    currentPage = position
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_guide
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }
}
