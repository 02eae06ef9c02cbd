package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Shared margin flags: only 1 means show, so 0 or any other value hides the margin.
 */
@Keep
open class HomeModuleBaseBean {
    var PageMargin: Int = 1     //是否需要水平边距	int 1:是,下同
    var ModelMargin: Int = 1   //模块间距

    var Type: String? = null   //模块类型(product book home_war_bg category theme active menus image banner products)
    fun showHorizontalMargin(): Boolean {
        return PageMargin == 1
    }

    fun showVerticalMargin(): Boolean {
        return ModelMargin == 1
    }
}
