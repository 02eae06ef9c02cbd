package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class HomeDetailBean {

    var BgColor: String? = null   //背景色
    var TextColor: String? = null   //定制文字颜色
    var SearchConf: HomeSearchConfigBean? = null   //搜索框配置
    var List: MutableList<HomeModulesBean>? = null  //模块列表
    /**
     * Starts as an empty list, but parsing can still replace it with null.
     */
    var HomeBannerAdvert: MutableList<AdInfoBean>? = ArrayList()
}
