package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Every field has a default, so missing keys yield zero or null; both lists may stay null.
 */
@Keep
data class GoodsClassifyDetailBean(
    var Id: Long = 0,
    var Name: String? = null,
    var Mark: String? = null,
    var SearchWords :MutableList<SearchHotWordBean>? =null,
    var CategoryList :MutableList<GoodsClassifyBean>? =null)
