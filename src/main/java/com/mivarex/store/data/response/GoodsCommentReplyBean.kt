package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class GoodsCommentReplyBean {
    /**
     * CommentId ties this reply to its parent comment.
     */
    var CommentId : Long = 0
    var Content: String? = null
    var Id: Long = 0
    var UserId: Long = 0
    var UserName: String? = null
}
