/*
 * Image module flag for spacing between pictures; only the value 1 turns it on.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeImageBean : HomeModuleBaseBean() {
    @SerializedName("ImgMargin") var imgMargin = 1        // 1有图片间距

    fun showImgMarginMargin(): Boolean = imgMargin == 1
}
