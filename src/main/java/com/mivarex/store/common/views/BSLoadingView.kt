/*
 * Full-page overlay stacking a spinner, a message and a retry text in a centred column.
 * showLoading, showError and showNetError all route through show, which makes the overlay visible
 * and shows either the spinner or the retry text, never both. hide only sets it GONE. Callers wire
 * retry through setRetryClick, and the view starts in the loading state.
 */
package com.mivarex.store.common.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.mivarex.store.common.R

/**
 * 整页加载遮罩：加载中显示菊花，出错时显示提示与“重新加载”按钮；hide() 后隐藏
 */
class BSLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val progressBar = ProgressBar(context)
    private val messageText = TextView(context)
    private val retryButton = TextView(context)

    init {
        setBackgroundColor(Color.WHITE)
        // 遮住下层页面的点击
        isClickable = true
        // Sizes are in dp scaled by density, e.g. 12dp at density 2.75 becomes 33 px after
        // truncation.
        val dp = resources.displayMetrics.density
        messageText.setTextColor(0xFF999999.toInt())
        messageText.textSize = 14f
        messageText.setPadding(0, (12 * dp).toInt(), 0, (12 * dp).toInt())
        retryButton.setText(R.string.bs_retry)
        retryButton.setTextColor(0xFF222222.toInt())
        retryButton.textSize = 14f
        retryButton.setPadding((20 * dp).toInt(), (6 * dp).toInt(), (20 * dp).toInt(), (6 * dp).toInt())
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.addView(progressBar)
        content.addView(messageText)
        content.addView(retryButton)
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showLoading()
    }

    fun showLoading() {
        show(true, R.string.bs_loading)
    }

    /**
     * code 700 为无数据，其余为加载失败
     */
    fun showError(code: Int) {
        // Example: showError(700) picks network_data_null, while 500 or any other code picks
        // bs_load_failed.
        show(false, if (code == 700) R.string.network_data_null else R.string.bs_load_failed)
    }

    fun showNetError() {
        show(false, R.string.bsstore_network_state_error)
    }

    fun hide() {
        visibility = GONE
    }

    fun setRetryClick(listener: OnClickListener?) {
        retryButton.setOnClickListener(listener)
    }

    private fun show(loading: Boolean, messageId: Int) {
        // Resetting visibility here lets a hidden overlay come back from any state call without a
        // separate show step.
        visibility = VISIBLE
        progressBar.visibility = if (loading) VISIBLE else GONE
        retryButton.visibility = if (loading) GONE else VISIBLE
        messageText.setText(messageId)
    }
}
