package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One specification group; value may be null, so callers must handle a missing list.
 */
@Keep
class GoodsStandardItemBean(
    @SerializedName("Name") var name: String? = null,   //规格名(String)
    @SerializedName("Index") var index: String? = null,   //规则下标(String)
    @SerializedName("Value") var value: List<NameIdBean>? = null  //具体规格信息
) {
}
