/*
 * Lays out home-screen images in rows of spanCount, scaling every image in a row to one shared
 * height so that the row exactly fills the available width. notifyDataSetChanged reuses, creates
 * or drops ViewImageItem holders to match the new beans, sets configChanged and requests layout.
 * onMeasure then computes each item's bounds, and onLayout only places each image view at those
 * bounds. When configChanged is false, onMeasure does not recompute from image sizes; it rescales
 * the width ratios and bounds saved by the last full pass to the current width.
 */
package com.mivarex.store.project.home

import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.timer.ClickHandler
import app.analytics.JumpHelper
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.HomeImageItemBean

class HomeImageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Set by data or setting changes and cleared at the end of every onMeasure; while it is true,
     * the next measure recomputes rows from the image sizes.
     */
    @Volatile
    private var configChanged = false
    private var spaceSize = 0
    private var spanCount = 0
    private val imageDataList = ArrayList<HomeImageItemBean>()
    private val itemList = ArrayList<ViewImageItem>()
    /**
     * Scratch list holding the row being built in onMeasure; it is cleared after each row.
     */
    private val measureList = ArrayList<ViewImageItem>()

    /**
     * A null or empty list drops every holder and child view, then returns without requesting
     * layout. Otherwise holders are rebound in place by position, so existing image views are
     * reused rather than re-added.
     */
    fun notifyDataSetChanged(urlList: List<HomeImageItemBean>?) {
        // Views may only be changed on the main thread, so a call from another thread is posted to
        // this view's message queue and rerun there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            configChanged = true
            if (urlList.isNullOrEmpty()) {
                itemList.clear()
                removeAllViews()
                return
            }
            var i = 0
            urlList.forEach {
                if (i < itemList.size) {
                    itemList[i++].bindItem(it)
                } else {
                    val item = ViewImageItem(context)
                    item.bindItem(it)
                    addView(item.imageView)
                    itemList.add(item)
                    i++
                }
            }
            // Surplus holders are removed from the end, so the remaining holders still match
            // urlList by index.
            i = itemList.size
            while (i > urlList.size) {
                val item = itemList.removeAt(--i)
                removeView(item.imageView)
            }
            requestLayout()
        } else {
            post { notifyDataSetChanged(urlList) }
        }
    }

    /**
     * The layout arguments are ignored; children go to the bounds computed in onMeasure.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (spanCount > 0 && itemList.isNotEmpty()) {
            itemList.forEach {
                it.layoutImage()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val spanCount = spanCount
        if (spanCount > 0 && itemList.isNotEmpty()) {
            val spaceSize = spaceSize
            val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
            // Width left for images after taking out the spanCount - 1 gaps between columns and
            // the horizontal padding.
            val actWidth = parentWidth - spaceSize * (spanCount - 1) - paddingLeft - paddingRight
            var baseHeight = 0
            // Full pass: a row ends every spanCount items or at the last item, so the final row
            // may hold fewer items.
            if (configChanged) {
                var minItem: ViewImageItem? = null
                val minHeight = Int.MAX_VALUE
                itemList.forEachIndexed { index, item ->
                    measureList.add(item)
                    // Keeps the first item with the smallest imgHeight in the current row; that
                    // height becomes the row's reference height. If this item has no positive
                    // size, totalWidth stays 0 and the whole row collapses to empty bounds.
                    if ((minItem?.imgHeight ?: minHeight) > item.imgHeight) {
                        minItem = item
                    }
                    if ((index + 1) % spanCount == 0 || index == itemList.lastIndex) {
                        var totalWidth = 0f
                        var lineBaseHeight = 0
                        minItem?.also { mItem ->
                            if (mItem.imgWidth > 0 && mItem.imgHeight > 0) {
                                //以最小高度为基准，对所有元素进行等比例缩放，计算出统一后的所有元素的总宽度
                                measureList.forEach {
                                    if (it.imgWidth > 0 && it.imgHeight > 0) {
                                        // Each image with a positive size is scaled to the
                                        // reference height, keeping its aspect ratio. Example:
                                        // actWidth 1000 and images 400x200 and 300x300 give a
                                        // reference height of 200, scaled widths of 400 and 200,
                                        // and a totalWidth of 600.
                                        it.scaledWidth =
                                            1f * it.imgWidth / it.imgHeight * mItem.imgHeight
                                        totalWidth += it.scaledWidth
                                    }
                                }
                                //计算出元素铺满时实际的高度
                                if (totalWidth > 0) {
                                    // This row height makes the scaled widths add up to actWidth;
                                    // in the example it is 1000 / 600 * 200 = 333.
                                    lineBaseHeight = (actWidth / totalWidth * mItem.imgHeight).toInt()
                                }
                            }
                        }
                        // Items are placed left to right with spaceSize gaps, each taking its
                        // share of actWidth. In the example the widths are 666 and 333, both 333
                        // high. Items without a positive image size keep a scaledWidth of 0 and
                        // get zero width.
                        if (totalWidth > 0 && lineBaseHeight > 0) {
                            // A gap between rows is added only once an earlier row has contributed
                            // height.
                            if (baseHeight > 0) {
                                baseHeight += spaceSize
                            }
                            var left = 0
                            measureList.forEach {
                                it.widthRatio = it.scaledWidth / totalWidth
                                val w = actWidth * it.widthRatio
                                it.bounds.set(left, baseHeight, left + w.toInt(), baseHeight + lineBaseHeight)
                                left = it.bounds.right + spaceSize
                            }
                            baseHeight += lineBaseHeight
                        } else {
                            // The row cannot be sized, so its items get empty bounds and zero
                            // ratios.
                            measureList.forEach {
                                it.scaledWidth = 0f
                                it.widthRatio = 0f
                                it.bounds.set(0, 0, 0, 0)
                            }
                        }
                        measureList.clear()
                        minItem = null
                    }
                }
            } else {
                // Fast pass: each row's height is rescaled from the aspect of its saved bounds to
                // the current actWidth, using each item's saved widthRatio.
                var left = 0
                var top = 0
                itemList.forEachIndexed { index, item ->
                    if (index % spanCount == 0) {
                        baseHeight += top
                        left = 0
                        top = 0
                    }
                    val w = actWidth * item.widthRatio
                    if (top <= 0) {
                        val h = item.bounds.height()
                        val width = item.bounds.width()
                        if (width > 0 && h > 0) {
                            // The row height comes from the first item in the row with non-empty
                            // bounds, scaled to its new width. Example: old bounds of 666x333 and
                            // a new actWidth of 500 with ratio 2/3 give w = 333 and a height of
                            // 333 * 333 / 666 = 166.
                            top = (h * w / width).toInt()
                            if (top > 0 && baseHeight > 0) {
                                baseHeight += spaceSize
                            }
                        }
                    }
                    item.bounds.set(left, baseHeight, left + w.toInt(), baseHeight + top)
                    left = item.bounds.right + spaceSize
                }
                // Adds the last row's height, because row heights are only added when the next row
                // starts.
                baseHeight += top
            }
            setMeasuredDimension(parentWidth, baseHeight)
        } else {
            setMeasuredDimension(0, 0)
        }
        // Cleared on every measure, including the empty case, so later measures take the fast pass
        // until a change sets it again.
        configChanged = false
    }

    /**
     * This setter and setSpanCount only mark the configuration as changed; neither requests layout
     * itself.
     */
    fun setSpaceSize(size: Int) {
        this.spaceSize = size
        configChanged = true
    }

    fun setSpanCount(count: Int) {
        this.spanCount = count
        configChanged = true
    }

    /**
     * Pairs one image view with its bean's natural image size, the scaling values onMeasure
     * derives from that size, and the bounds onLayout applies. A click jumps using the bound
     * bean's jumpType and jumpData.
     */
    class ViewImageItem(context: Context) {
        val imageView = BSImageView(context).apply {
            setRadiusDp(0)
            scaleType = ImageView.ScaleType.FIT_XY
            setOnClickListener(object : ClickHandler() {
                override fun onClick(view: View?) {
                    bean?.also {
                        JumpHelper.jump(it.jumpType, it.jumpData)
                    }
                }
            })
        }
        val bounds = Rect()
        var widthRatio = 0f
        var scaledWidth = 0f
        var imgWidth = 0
        var imgHeight = 0
        private var bean: HomeImageItemBean? = null

        fun layoutImage() {
            imageView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom)
        }

        /**
         * Resets the derived scaling so that values from a previous bean do not carry into the
         * next full measure.
         */
        fun bindItem(info: HomeImageItemBean) {
            this.bean = info
            imageView.setImageUrl(info.imgUrl)
            this.imgWidth = info.imgWidth
            this.imgHeight = info.imgHeight
            scaledWidth = 0f
            widthRatio = 0f
        }
    }
}
