/*
 * Banner module settings: a corner style and a pager-dot setting, both with string defaults.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeBannerBean : HomeModuleBaseBean() {
    @SerializedName("Radius") var radius: String? = "fillet"    //String 圆角_直角 CommonMetaDataResult下 Type_HomeFillet取到的值
    @SerializedName("DocConfig") var docConfig: String? = "dot"    //String 轮播点配置 CommonMetaDataResult下 Type_HomePagerLoopButton取到的值

    /**
     * Only the exact text "fillet" gives rounded corners; null or any other value does not.
     */
    fun showRounded(): Boolean = "fillet" == radius

}
