/*
 * Maps a classification detail payload's capitalized JSON keys onto properties, including hot
 * search words and nested categories.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the payload leave nulls or zero.
 */
@Keep
data class GoodsClassifyDetailBean(
    @SerializedName("Id") var id: Long = 0,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Mark") var mark: String? = null,
    @SerializedName("SearchWords") var searchWords :MutableList<SearchHotWordBean>? =null,
    @SerializedName("CategoryList") var categoryList :MutableList<GoodsClassifyBean>? =null)
