/*
 * Adds one integer, showTitleModel, which chooses title and search visibility, to the inherited
 * title fields.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeTitleConfigBean : HomeTitleBean() {
    @SerializedName("ShowTitleModel") var showTitleModel/*整体模块展示状态 #0-都显示 1-仅显示标题2- 仅显示搜索 3-标题和搜索都不显示*/: Int = 0
}
