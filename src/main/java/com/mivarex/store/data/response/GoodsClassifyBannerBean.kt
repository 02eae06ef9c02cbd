/*
 * Describes one classify banner: title, link, image, content, jump type and jump data. As a data
 * class it compares by value.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
data class GoodsClassifyBannerBean(
        var Title: String? = null,
        var LinkUrl: String? = null,
        var ImgUrl: String? = null,
        var Content: String? = null,
        var jump_type: String? = null,
        var jump_data: String? = null
)
