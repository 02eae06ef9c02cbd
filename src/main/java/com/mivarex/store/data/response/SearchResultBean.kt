package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageListBean

/**
 * 搜索结果
 */
@Keep
class SearchResultBean : BasePageListBean<RecommendGoodsBean>()
