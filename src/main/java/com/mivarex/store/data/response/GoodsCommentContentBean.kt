/*
 * Gson-mapped main body of a review: text, creation time, image URLs, author identity and avatar.
 * Ids default to 0, and strings and the URL list default to null when absent.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GoodsCommentContentBean {
    @SerializedName("Content") var content: String? = null
    @SerializedName("CreatedAt") var createdAt: String? = null
    @SerializedName("Id") var id: Long = 0
    /**
     * score defaults to 0 when the response omits it.
     */
    @SerializedName("Score") var score: Int = 0
    /**
     * This is null, not an empty list, when the response has no Urls key.
     */
    @SerializedName("Urls") var urls: List<String>? = null
    @SerializedName("UserAvatar") var userAvatar: String? = null
    @SerializedName("UserId") var userId: Long = 0
    @SerializedName("UserName") var userName: String? = null
}
