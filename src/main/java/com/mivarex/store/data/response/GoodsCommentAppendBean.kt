/*
 * Gson-mapped follow-up text and images appended to a review. CommentId has no SerializedName, so
 * Gson matches it by its exact field name.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GoodsCommentAppendBean {
    var CommentId : Long = 0
    @SerializedName("Content") var content: String? = null
    @SerializedName("CreatedAt") var createdAt: String? = null
    @SerializedName("Id") var id: Long = 0
    @SerializedName("Urls") var urls: List<String>? = null
}
