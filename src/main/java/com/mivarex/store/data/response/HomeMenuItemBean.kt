/*
 * A menu block entry with an image URL, label and tag, inheriting the jump target and login rule
 * from HomeItemBaseBean.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeMenuItemBean : HomeItemBaseBean() {
    @SerializedName("ImgUrl") var imgUrl: String? = null   //图片Url
    @SerializedName("Text") var text: String? = null    //显示文字
    @SerializedName("Tag") var tag: String? = null     //块标签Id
}
