package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class HomeMenuItemBean : HomeItemBaseBean() {
    var ImgUrl: String? = null   //图片Url
    var Text: String? = null    //显示文字
    /**
     * Block tag Id kept as text, not a number.
     */
    var Tag: String? = null     //块标签Id
}
