/*
 * One image entry with its URL and declared width and height, plus the jump and login fields
 * inherited from HomeItemBaseBean.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeImageItemBean : HomeItemBaseBean() {
    @SerializedName("ImgUrl") var imgUrl: String? = ""  //图片Url
    @SerializedName("ImgHeight") var imgHeight: Int = 0    //图片高度
    @SerializedName("ImgWidth") var imgWidth: Int = 0     //图片宽度
}
