/*
 * Title fields shared by home modules, with helpers that turn the alignment string and the
 * more-flag into view values.
 */
package com.mivarex.store.data.response

import android.view.Gravity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 部分首页模块共用部分字段
 */
@Keep
open class HomeTitleBean : HomeItemBaseBean() {
    @SerializedName("Title") var title/*标题*/: String? = null
    @SerializedName("TextAlign") var textAlign/*标题居中方式left居左*/: String? = "left"
    @SerializedName("IsShowMore") var isShowMore/*是否显示更多1是*/: Int = 1

    /**
     * Only the exact string "center" centres. Null, "left" or any other value gives
     * CENTER_VERTICAL.
     */
    val textGravity get() = if ("center" == textAlign) Gravity.CENTER else Gravity.CENTER_VERTICAL

    fun showMore(): Boolean {
        return isShowMore == 1
    }
}
