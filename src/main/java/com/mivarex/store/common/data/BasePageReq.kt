package com.mivarex.store.common.data

import androidx.annotation.Keep

@Keep
open class BasePageReq {
    /**
     * Pages start at 1; hasMore multiplies Page by PageSize to count items shown so far.
     */
    var Page: Int = 1 //页码
    var PageSize: Int = 10 //本页展示多少个item
}
