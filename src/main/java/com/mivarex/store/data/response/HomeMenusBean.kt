/*
 * Menu module setting for blocks per row, four when the JSON omits it.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeMenusBean : HomeModuleBaseBean() {

    @SerializedName("Count") var count: Int = 4     //每行块数量
}
