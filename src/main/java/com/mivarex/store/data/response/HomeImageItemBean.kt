package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class HomeImageItemBean : HomeItemBaseBean() {
    /**
     * Defaults to an empty string, not null; a zero width or height means no size was given.
     */
    var ImgUrl: String? = ""  //图片Url
    var ImgHeight: Int = 0    //图片高度
    var ImgWidth: Int = 0     //图片宽度
}
