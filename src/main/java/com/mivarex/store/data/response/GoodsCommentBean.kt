/*
 * Bundles one review with its optional appended follow-up and reply; each part stays null when the
 * response omits it.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GoodsCommentBean {
    @SerializedName("Comment") var comment: GoodsCommentContentBean? = null
    @SerializedName("CommentAppend") var commentAppend: GoodsCommentAppendBean? = null
    @SerializedName("CommentReply") var commentReply: GoodsCommentReplyBean? = null
}
