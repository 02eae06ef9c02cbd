/*
 * Paging request fields serialized by Gson, defaulting to page 1 with ten items.
 */
package com.mivarex.store.common.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BasePageReq {
    @SerializedName("Page") var page: Int = 1 //页码
    @SerializedName("PageSize") var pageSize: Int = 10 //本页展示多少个item
}
