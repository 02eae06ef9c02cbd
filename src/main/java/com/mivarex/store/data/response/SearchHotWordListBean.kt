package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * 热搜词
 */
@Keep
class SearchHotWordListBean{
    /**
     * Null when the response has no list.
     */
    var List:MutableList<SearchHotWordBean>? = null
}
