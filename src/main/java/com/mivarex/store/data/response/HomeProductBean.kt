/*
 * Product module settings: product count, an activity price flag, and a title config kept as a raw
 * string.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeProductBean : HomeModuleBaseBean() {
    @SerializedName("Count") var count: Int = 0    //产品数量
    @SerializedName("ShowActPrice") var showActPrice: Int = 0   //是否展示活动价	Int	1:是,3:否
    @SerializedName("TitleConf") var titleConf: String? = null   //标题配置
    var parseTitleConf: HomeTitleConfigBean? = null

    /**
     * False when parseTitleConf is null or its showTitleModel is anything but 1.
     */
    fun showTitle(): Boolean {
        return parseTitleConf?.showTitleModel == 1
    }
}
