package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class GoodsCommentAppendBean {
    /**
     * CommentId ties this append to its parent comment.
     */
    var CommentId : Long = 0
    var Content: String? = null
    var CreatedAt: String? = null
    var Id: Long = 0
    var Urls: List<String>? = null
}
