/*
 * Holds one banner record parsed from JSON, where the capitalized property names are used directly
 * as the JSON keys.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
data class GoodsClassifyBannerDetailBean(
    var Id: Long = 0,
    var Status: Int = 0,
    var Type: Int = 0,
    var AppShowTactics: Int = 0,
    var Detail: MutableList<GoodsClassifyBannerBean>? = null
)
