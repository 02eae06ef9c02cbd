/*
 * Wraps the list of hot search words sent under the List key.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 热搜词
 */
@Keep
class SearchHotWordListBean{
    @SerializedName("List") var list:MutableList<SearchHotWordBean>? = null
}
