package com.mivarex.store.data.response

import android.view.Gravity

import androidx.annotation.Keep

/**
 * 部分首页模块共用部分字段
 */
@Keep
open class HomeTitleBean : HomeItemBaseBean() {
    var Title/*标题*/: String? = null
    var TextAlign/*标题居中方式left居左*/: String? = "left"
    var IsShowMore/*是否显示更多1是*/: Int = 1

    /**
     * Only the exact value "center" centres the title; anything else, including null, aligns left.
     */
    val textGravity get() = if ("center" == TextAlign) Gravity.CENTER else Gravity.CENTER_VERTICAL

    /**
     * Any value except 1 hides the "more" entry.
     */
    fun showMore(): Boolean {
        return IsShowMore == 1
    }
}
