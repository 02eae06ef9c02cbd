package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class HomeImageBean : HomeModuleBaseBean() {
    /**
     * Any value other than 1 turns off image spacing.
     */
    var ImgMargin = 1        // 1有图片间距

    fun showImgMarginMargin(): Boolean = ImgMargin == 1
}
