/*
 * A page of RecommendGoodsBean items from BasePageListBean, plus a title read from the Title key.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageListBean
import com.google.gson.annotations.SerializedName

/**
 * 推荐商品列表
 */
@Keep
class RecommendListBean : BasePageListBean<RecommendGoodsBean>() {

    @SerializedName("Title") var title: String? = null

}
