package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class GoodsCommentContentBean {
    var Content: String? = null
    var CreatedAt: String? = null
    var Id: Long = 0
    /**
     * Score defaults to 0 when the response omits it.
     */
    var Score: Int = 0
    var Urls: List<String>? = null
    var UserAvatar: String? = null
    var UserId: Long = 0
    var UserName: String? = null
}
