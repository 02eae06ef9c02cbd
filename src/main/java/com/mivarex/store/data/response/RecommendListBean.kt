package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageListBean

/**
 * 推荐商品列表
 */
@Keep
class RecommendListBean : BasePageListBean<RecommendGoodsBean>() {

    /**
     * Heading shown above the paged recommended goods.
     */
    var Title: String? = null

}
