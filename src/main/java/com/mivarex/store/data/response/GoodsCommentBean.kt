package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class GoodsCommentBean {
    /**
     * Any of the three parts may be null when absent.
     */
    var Comment: GoodsCommentContentBean? = null
    var CommentAppend: GoodsCommentAppendBean? = null
    var CommentReply: GoodsCommentReplyBean? = null
}
