/*
 * Footer row of a small spinner and a text line for paged lists, driven through onInit, onLoading
 * and onComplete. All three go through show, which toggles the spinner and swaps the text. It
 * implements NonDecoratedView as a marker type and starts in the idle state from init.
 */
package com.mivarex.store.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.lib.view.NonDecoratedView
import com.mivarex.store.common.R

/**
 * 列表底部“加载更多”视图：小菊花 + 文案，分初始、加载中、完成（还有更多 / 没有更多）三种状态；不是列表数据，首页分隔装饰跳过它
 */
class BSLoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), NonDecoratedView {
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
    private val textView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        textView.textSize = 12f
        textView.setTextColor(0xFF999999.toInt())
        textView.setPadding(padding / 2, 0, 0, 0)
        addView(progressBar)
        addView(textView)
        onInit()
    }

    fun onInit() = show(false, R.string.bs_load_more_idle)

    fun onLoading() = show(true, R.string.bs_load_more_loading)

    /**
     * With more pages left it returns to the idle text, otherwise it shows the end text; the
     * spinner is hidden either way.
     */
    fun onComplete(hasMore: Boolean) =
        show(false, if (hasMore) R.string.bs_load_more_idle else R.string.bs_load_more_end)

    private fun show(loading: Boolean, textId: Int) {
        progressBar.visibility = if (loading) VISIBLE else GONE
        textView.setText(textId)
    }
}
