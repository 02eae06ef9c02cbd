/*
 * Top-level home page payload: page colours, search bar config, the ordered module list and banner
 * adverts.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeDetailBean {

    @SerializedName("BgColor") var bgColor: String? = null   //背景色
    @SerializedName("TextColor") var textColor: String? = null   //定制文字颜色
    @SerializedName("SearchConf") var searchConf: HomeSearchConfigBean? = null   //搜索框配置
    @SerializedName("List") var list: MutableList<HomeModulesBean>? = null  //模块列表
    /**
     * Unlike list, this starts as an empty list rather than null.
     */
    @SerializedName("HomeBannerAdvert") var homeBannerAdvert: MutableList<AdInfoBean>? = ArrayList()
}
