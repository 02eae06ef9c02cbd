package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Shared margin flags: only 1 means show, so 0 or any other value hides the margin.
 */
@Keep
open class HomeModuleBaseBean {
    @SerializedName("PageMargin") var pageMargin: Int = 1     //是否需要水平边距	int 1:是,下同
    @SerializedName("ModelMargin") var modelMargin: Int = 1   //模块间距

    @SerializedName("Type") var type: String? = null   //模块类型(product book home_war_bg category theme active menus image banner products)
    fun showHorizontalMargin(): Boolean {
        return pageMargin == 1
    }

    fun showVerticalMargin(): Boolean {
        return modelMargin == 1
    }
}
