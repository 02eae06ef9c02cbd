/*
 * Gson-mapped reply to a review with its author. CommentId lacks SerializedName, so Gson reads it
 * by its exact field name.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GoodsCommentReplyBean {
    var CommentId : Long = 0
    @SerializedName("Content") var content: String? = null
    @SerializedName("Id") var id: Long = 0
    @SerializedName("UserId") var userId: Long = 0
    @SerializedName("UserName") var userName: String? = null
}
