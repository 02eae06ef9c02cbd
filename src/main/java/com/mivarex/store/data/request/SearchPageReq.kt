/*
 * Paged search request that adds an optional search word, sent under the JSON key SearchWord.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.mivarex.store.common.data.BasePageReq

@Keep
class SearchPageReq(
    @SerializedName("SearchWord") var searchWord: String? = null
): BasePageReq()
