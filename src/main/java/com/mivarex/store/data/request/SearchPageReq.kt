package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageReq

/**
 * SearchWord defaults to null, so a search request can be built with no word.
 */
@Keep
class SearchPageReq(
    var SearchWord: String? = null
): BasePageReq()
