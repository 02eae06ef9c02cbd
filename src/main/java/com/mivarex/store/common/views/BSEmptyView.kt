/*
 * Empty-state column built in code: a grey hint text centred above a retry text that starts
 * hidden. Callers set both texts, show the retry view and attach its click themselves.
 */
package com.mivarex.store.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 空列表视图：提示文案 tvHint，按钮 btnRetry 默认隐藏，由使用方设置文案与点击
 */
class BSEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val tvHint = TextView(context)
    val btnRetry = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Paddings and the margin are given in dp and scaled by screen density, e.g. 20dp at
        // density 3 becomes 60 px.
        val dp = resources.displayMetrics.density
        tvHint.setTextColor(0xFF999999.toInt())
        tvHint.textSize = 14f
        btnRetry.setTextColor(0xFF222222.toInt())
        btnRetry.textSize = 14f
        btnRetry.setPadding((20 * dp).toInt(), (6 * dp).toInt(), (20 * dp).toInt(), (6 * dp).toInt())
        btnRetry.visibility = GONE
        addView(tvHint)
        addView(btnRetry, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (16 * dp).toInt()
        })
    }
}
